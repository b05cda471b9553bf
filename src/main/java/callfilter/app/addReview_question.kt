package callfilter.app

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.AddReviewQuestionClickListener

/** Asks whether the call with the number was unwanted or useful, and opens that review. */
class addReview_question : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_question)
        findViewById<TextView>(R.id.textReviewPhone).text = intent.getStringExtra("phone") ?: ""
        // Index 0 answers "unwanted" and index 1 "useful"; the listener opens the matching review
        // for the number shown.
        findViewById<TextView>(R.id.buttonReviewUnwanted).setOnClickListener(AddReviewQuestionClickListener(this, 0))
        findViewById<TextView>(R.id.buttonReviewUseful).setOnClickListener(AddReviewQuestionClickListener(this, 1))
    }
}
