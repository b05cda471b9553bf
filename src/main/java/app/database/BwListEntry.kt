package app.database

/** An entry of the user's own lists: type 1 black list, 2 white list; `id` is null until stored. */
class BwListEntry(val type: Int, val phone: String, val name: String, val id: Int?)
