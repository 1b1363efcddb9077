package app.sequences

/**
 * Yields a(), then b applied to each previous value, stopping at the first null. Each call to
 * iterator() runs a again.
 */
internal class GeneratorSequence<T : Any>(private val a: () -> T?, private val b: (T) -> T?) : SequenceSource<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var r: T? = null
        var s: Int = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue
        fun a() {
            // r!! cannot fail here, because s is -1 only after a non-null r was returned.
            r = if (s == -2) this@GeneratorSequence.a() else this@GeneratorSequence.b(r!!)
            s = if (r == null) 0 else 1
        }

        override fun next(): T {
            if (s < 0)
                a()

            if (s == 0)
                throw NoSuchElementException()
            @Suppress("UNCHECKED_CAST")
            val result = r as T

            // Do not clean to null, next() can be called again
            s = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (s < 0)
                a()
            // Repeated hasNext calls leave s at 1, so they never advance.
            return s == 1
        }
    }
}
