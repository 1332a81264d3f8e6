/*
 * Checks that a nano-protobuf page response keeps its values through the wire format. page()
 * builds one message with a number, a string, a boolean and a repeated message field, and
 * assertSamePage() checks a decoded copy against the same values. The first test decodes plain
 * encoded bytes. The second puts fields the reader does not know in front of those bytes.
 */
package com.yy.lite.video.proto

import com.google.protobuf.nano.CodedOutputByteBufferNano
import com.google.protobuf.nano.MessageNano
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NanoWireFormatTest {

    private fun page(): VideoProtos.QueryVideoPageResp = VideoProtos.QueryVideoPageResp().apply {
        code = 7
        message = "ok"
        total = 2
        hasNext = true
        // The first uid is above the Int maximum (2,147,483,647), so it only survives if all 64
        // bits are written and read. The second video leaves playUrl unset.
        videos = arrayOf(
            VideoProtos.VideoInfo().apply { uid = 10_000_000_001L; title = "first"; playUrl = "http://v/1" },
            VideoProtos.VideoInfo().apply { uid = 2L; title = "second" }
        )
    }

    private fun assertSamePage(read: VideoProtos.QueryVideoPageResp) {
        assertEquals(7, read.code)
        assertEquals("ok", read.message)
        assertEquals(2, read.total)
        assertTrue(read.hasNext)
        assertEquals(listOf(10_000_000_001L, 2L), read.videos.map { it.uid })
        assertEquals(listOf("first", "second"), read.videos.map { it.title })
        assertEquals("http://v/1", read.videos[0].playUrl)
        // A string that was never set reads back as the nano default, the empty string, not null.
        assertEquals("", read.videos[1].playUrl)
    }

    @Test
    fun messageWithSeveralKindsOfFieldKeepsItsValues() {
        val bytes = MessageNano.toByteArray(page())
        val read = MessageNano.mergeFrom(VideoProtos.QueryVideoPageResp(), bytes)
        assertSamePage(read)
        // Re-encoding the decoded message gives exactly the original bytes, so no field was
        // dropped or added on the way.
        assertArrayEquals(bytes, MessageNano.toByteArray(read))
    }

    @Test
    fun fieldTheReaderDoesNotKnowIsSkipped() {
        val known = MessageNano.toByteArray(page())
        // The two extra fields take 14 bytes: 2 tag bytes plus a 4-byte varint for 123456789, then
        // 2 tag bytes, 1 length byte and 5 bytes of "extra". That fits in 32.
        val unknown = ByteArray(32)
        val out = CodedOutputByteBufferNano.newInstance(unknown)
        out.writeInt64(99, 123456789L)
        out.writeString(98, "extra")
        // 32 minus the 18 bytes left keeps just the 14 written bytes. They come before the known
        // fields, so the reader must skip them and still parse everything after them.
        val bytes = unknown.copyOf(unknown.size - out.spaceLeft()) + known
        assertSamePage(MessageNano.mergeFrom(VideoProtos.QueryVideoPageResp(), bytes))
    }
}
