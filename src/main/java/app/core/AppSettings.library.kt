/*
 * Unrelated callback and helper methods share one object whose target field holds the collaborator
 * that each method casts to its own type. The kind field picks the branch in d and zza. O walks a
 * byte block of tag-length descriptors and turns tag 134 entries into CEA-608 or CEA-708 caption
 * formats. a checks the target's identifier bytes and b derives a secret from peer bytes, while
 * zza_2 copies a two-column query result into a map.
 */
package app.core

// Library members that R8 merged into AppSettings, moved here unchanged and kept out of the build
// (build-excludes.txt): the interfaces and overrides below belong to ExoPlayer's CEA-608/708
// descriptor parser, Tink's HPKE KEM, play-services-ads' JavaScript engine and listeners and the
// measurement content-provider loader, whose obfuscated names no served library carries. The app's
// members stay in AppSettings.kt.

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import app.camera.WatermarkTask
import app.gallery.preview.AppState
import com.dratara.survey.cam.R
import ui.MediaItem

import java.io.File
import java.io.FileOutputStream
import java.security.GeneralSecurityException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale

import javax.crypto.Mac


/**
 * target is nullable and untyped, so a method called on an object built for another purpose fails
 * with ClassCastException at its cast.
 */
class AppSettings : qc0, cm2, rc0, c80, jt1, rn0, kx1, mr0, z6.x4_2 {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(unused: Int) {
        // The argument is not used. Every object made this way has kind 3 and dr1.u as its target,
        // so d and zza take their last branch.
        kind = 3
        target = dr1.u
    }

    /**
     * Stores the value on the target and returns this, so calls can be chained.
     */
    fun N(value: z51): AppSettings {
        (target as fn0).r = value
        return this
    }

    // Reads the closed caption formats from a descriptor block
    fun O(m: r5.m0): List<Any?>? {
        val data = m.t as ByteArray
        val length = data.size
        @Suppress("UNCHECKED_CAST")
        var formats = target as List<Any?>?
        var position = 0
        // Each descriptor is a tag byte, a length byte and a body. With tag 134 and length 5 at
        // position 0, the body starts at 2 and the next descriptor at 7.
        while (length - position > 0) {
            val lengthPosition = position + 1
            val tag = data[position].toInt() and 0xff
            val bodyStart = lengthPosition + 1
            position = (data[lengthPosition].toInt() and 0xff) + bodyStart
            var valid = true
            if (tag == 134) {
                val list = ArrayList<Any?>()
                // Each tag-134 descriptor replaces the list, so the last one wins. With none, the
                // list held in target is returned.
                formats = list
                var offset = bodyStart + 1
                // The entry count is the low five bits of the first body byte, so there are at
                // most 31 entries. Each entry takes six bytes, and its sixth byte is skipped.
                val count = data[bodyStart].toInt() and 0xff and 0x1f
                for (index in 0 until count) {
                    val language = String(data, offset, 3, xn1.b)
                    val flagsPosition = offset + 3
                    val nextPosition = flagsPosition + 1
                    val flags = data[flagsPosition].toInt() and 0xff
                    val isDigital = (flags and 0x80) != 0
                    val channel: Int
                    val mimeType: String
                    // Bit 0x80 of the flags byte marks a CEA-708 entry whose channel is the low
                    // six bits. Otherwise the entry is CEA-608 on channel 1.
                    if (isDigital) {
                        channel = flags and 0x3f
                        mimeType = "application/cea-708"
                    } else {
                        mimeType = "application/cea-608"
                        channel = 1
                    }
                    val skipPosition = nextPosition + 1
                    val extraFlags = (data[nextPosition].toInt() and 0xff).toByte()
                    offset = skipPosition + 1
                    il0.q(offset >= 0 && offset <= length)
                    // Only CEA-708 entries get initialization data: one byte that is 1 when bit
                    // 0x40 of the entry's fifth byte is set, and 0 otherwise.
                    val initializationData = if (isDigital) Collections.singletonList(
                        if ((extraFlags.toInt() and 0x40) != 0) byteArrayOf(1) else byteArrayOf(0)
                    ) else null
                    val builder = n1_2()
                    builder.j = mimeType
                    builder.c = language
                    builder.B = channel
                    builder.l = initializationData
                    list.add(d3_2(builder))
                }
            }
            // A next position past the end of the block makes valid false before it is passed on.
            if (position < 0 || position > length) {
                valid = false
            }
            il0.q(valid)
        }
        return formats
    }

    @Throws(GeneralSecurityException::class)
    override fun a(): ByteArray {
        // The fixed px1.b bytes are returned only when the target's b() bytes equal px1.f; any
        // other value throws.
        if (!Arrays.equals((target as x50).b(), px1.f)) {
            throw GeneralSecurityException("Could not determine HPKE KEM ID")
        }
        return px1.b
    }

    @Throws(GeneralSecurityException::class)
    override fun b(bs: ByteArray): v.c_2 {
        val privateKey = p6.a_2.q()
        val sharedSecret = p6.a_2.m(privateKey, bs)
        val publicKey = p6.a_2.u(privateKey)
        val kemContext = d4.c_2.M(publicKey, bs)
        val kemId = px1.b
        val suiteId = d4.c_2.M(px1.m, kemId)
        val kdf = target as x50
        // The requested output length is the MAC length of the algorithm named by kdf.q. The
        // public value is returned alongside the secret.
        val secret = kdf.a(sharedSecret, kemContext, suiteId, Mac.getInstance(kdf.q).macLength)
        return v.c_2(secret, publicKey, 10)
    }

    override fun d(o: Any?) {
        // Kinds 10, 11 and 13 each pair a target type with a listener type. Every other kind, 3
        // included, falls to the last branch, which passes the target's e field.
        when (kind) {
            10 -> {
                val value = target as tp0
                (o as rl0).K(value)
            }
            11 -> {
                val value = target as ze1
                (o as zm0).y(value)
            }
            13 -> {
                val value = target as j40
                (o as bw).G0(value)
            }
            else -> {
                val value = target as kc2
                val listener = o as y40
                listener.a0(value.e)
            }
        }
    }

    override fun g(z: Boolean) {
        // The flag is ignored, and q0 runs only when the listener is set.
        val listener = (target as q5.n_2).s
        listener?.q0()
    }

    override fun i(o: Any?) {
        val s = o as String
        val state = target as kg0
        val sink = state.x
        val factory = state.w
        val request = state.u
        val source = state.v
        // The second argument is 2 when o5.q_2.C.g.h returns true for the target's q, and 1
        // otherwise.
        sink.c(
            factory.b(request, source, false, "", s, source.c),
            if (true == o5.q_2.C.g.h((target as kg0).q)) 2 else 1
        )
    }

    override fun zza_2(): Any? {
        val loader = target as z6.u4_2
        // A null cursor and an empty result both give an empty map.
        val cursor = loader.a.query(loader.b, z6.u4_2.h, null, null, null)
            ?: return Collections.emptyMap<Any?, Any?>()
        try {
            val count = cursor.count
            if (count == 0) {
                return Collections.emptyMap<Any?, Any?>()
            }
            // Small results use the compact map
            val map: MutableMap<String?, String?> =
                if (count <= 256) o0.a_2(count) else HashMap(count, 1.0f)
            // With 300 rows, a HashMap of capacity 300 and load factor 1.0 holds them. Column 0 is
            // the key and column 1 the value, so a repeated key keeps its last row.
            while (cursor.moveToNext()) {
                map[cursor.getString(0)] = cursor.getString(1)
            }
            return map
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close()
        }
    }

    override fun zza() {
        when (kind) {
            5 -> {
                val holder = target as p20
                val first = holder.a as fy
                val second = holder.b as ey
                val third = holder.c as qx
                // Kind 5 posts the task built from the holder's three parts with a 10,000 ms
                // delay. Every other kind reports the engine error to the target instead.
                r5.j1_2.i.postDelayed(wx(first, second, third), 10000L)
            }
            else -> {
                (target as a80).c(iy("Cannot get Javascript Engine"))
            }
        }
    }

    override fun c(l: Long): Long {
        return (target as rm2).b(l)
    }

    /**
     * The throwable is dropped: nothing is logged or rethrown.
     */
    override fun u(e: Throwable) {
    }
}
