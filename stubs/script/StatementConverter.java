// Stand-in for a Play services measurement helper (no registry serves it): turns a statement into a script value.
package script;

import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.g_2;
import com.google.android.gms.internal.measurement.m_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.o_2;

public final class StatementConverter {
    private StatementConverter() {
    }

    /** "1.5" is a number, "f(x)" a call of f with the text x, anything else a name. */
    public static n_2 convert(b3_2 statement) {
        String source = statement.a.trim();
        int open = source.indexOf('(');
        if (open > 0 && source.endsWith(")")) {
            return new m_2(source.substring(0, open), source.substring(open + 1, source.length() - 1).trim());
        }
        try {
            return new g_2(Double.parseDouble(source));
        } catch (NumberFormatException e) {
            return new o_2(source);
        }
    }
}
