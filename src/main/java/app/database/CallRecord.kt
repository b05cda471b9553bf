package app.database

/**
 * One screened call as the service handles and logs it: `type` is the outcome ("0" unknown, "1"
 * blocked, "5" allowed, ...), `typeData` its category code, `handled` marks a lookup that answered.
 */
class CallRecord @JvmOverloads constructor(
    var number: String,
    var date: String,
    var name: String,
    var type: String,
    var typeData: String,
    var comment: String = ""
) {
    /**
     * This is not a constructor parameter, so every record starts unhandled and is marked later.
     */
    var handled: Boolean = false
}
