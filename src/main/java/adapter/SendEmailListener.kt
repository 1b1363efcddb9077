package adapter

/** Sends the suggestion of a coordinate system by e-mail (the list's last row). */
fun interface SendEmailListener {
    fun sendEmail()
}
