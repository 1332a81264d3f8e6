/*
 * Defines the request and response messages for the top-50 channel jump, each serialized in the
 * protobuf nano style on top of EntMessageNano. writeTo and computeSerializedSize walk the same
 * fields in field-number order and skip the same default values, so the reported size matches the
 * bytes written. Both end by delegating to the superclass. mergeFrom reads tags through
 * mergeFields until the end of input. clear, run by each constructor, resets every field and marks
 * the cached size as not yet computed.
 */
package com.yy.lite.proto.live.channel.jump;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

/**
 * Asks which top-50 live channel to join for a jump type.
 */
public interface JumpTop50Protocols {

    /**
     * The jump type from the deep link.
     */
    public static final class JumpTop50Request extends EntMessageNano {

        /**
         * Field 1, int32, tag 8, that is (1 << 3) | 0 for a varint. A type of 0 is never written,
         * so such a request carries no fields of its own.
         */
        public int type;

        public JumpTop50Request() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public JumpTop50Request clear() {
            type = 0;
            // -1 marks the size as unknown, so getCachedSize recomputes rather than reusing an old
            // value.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                // For type 5 this adds 2 bytes: one for tag 8 and one for the varint. A negative
                // type takes 10 varint bytes, making 11.
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            return size;
        }

        /**
         * Merges into the current values rather than resetting them. Fields absent from the input
         * keep what they held, and a repeated field number keeps the last value read.
         */
        public JumpTop50Request mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the merge.
                    case 0:
                        return this;
                    case 8:
                        this.type = input.readInt32();
                        break;
                    default:
                        // Unknown tags are skipped, so extra fields in the input do not stop the
                        // parse. parseUnknownField returns false on an end-group tag, which also
                        // stops reading.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }


        /**
         * Fixed type bounds. The request and response share the maximum 7160 but differ in the
         * minimum: 1 here and 2 in the response.
         */
        public Uint32 getMaxType() {
            return Uint32.toUInt(7160);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1);
        }

        @Override
        public String toString() {
            String s = super.toString();
            // Falls back to the class name when the superclass gives null or an empty string.
            return (s == null || s.isEmpty()) ? "JumpTop50Request" : s;
        }
    }

    /**
     * The channel to join for the requested type.
     */
    public static final class JumpTop50Response extends EntMessageNano {

        /**
         * Field 1, int64, tag 8. topSid, subSid, extraId and uid are fields 1–4 with tags 8, 16,
         * 24 and 32, each field number shifted left three bits.
         */
        public long topSid;

        public long subSid;

        public long extraId;

        /**
         * the anchor
         */
        public long uid;

        /**
         * 1 when mic-linked
         */
        public int lianMai;

        /**
         * Field 6, uint32, tag 48, that is (6 << 3) | 0. It is held as Uint32 and written through
         * intValue(), so a value whose int is 0 is left off the wire.
         */
        public Uint32 yyLiteTemplate;

        public int mainStreamSizeRatio;

        public JumpTop50Response() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        /**
         * yyLiteTemplate is reset to a Uint32 of 0 rather than null, because writeTo and
         * computeSerializedSize call intValue() on it.
         */
        public JumpTop50Response clear() {
            topSid = 0L;
            subSid = 0L;
            extraId = 0L;
            uid = 0L;
            lianMai = 0;
            yyLiteTemplate = Uint32.toUInt(0);
            mainStreamSizeRatio = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.topSid != 0L) {
                output.writeInt64(1, this.topSid);
            }
            if (this.subSid != 0L) {
                output.writeInt64(2, this.subSid);
            }
            if (this.extraId != 0L) {
                output.writeInt64(3, this.extraId);
            }
            if (this.uid != 0L) {
                output.writeInt64(4, this.uid);
            }
            if (this.lianMai != 0) {
                output.writeInt32(5, this.lianMai);
            }
            if (this.yyLiteTemplate.intValue() != 0) {
                output.writeUInt32(6, this.yyLiteTemplate.intValue());
            }
            if (this.mainStreamSizeRatio != 0) {
                output.writeInt32(7, this.mainStreamSizeRatio);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.topSid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.topSid);
            }
            if (this.subSid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.subSid);
            }
            if (this.extraId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.extraId);
            }
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.uid);
            }
            if (this.lianMai != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.lianMai);
            }
            if (this.yyLiteTemplate.intValue() != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, this.yyLiteTemplate.intValue());
            }
            if (this.mainStreamSizeRatio != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.mainStreamSizeRatio);
            }
            return size;
        }

        /**
         * Cases mirror writeTo: for these varint fields the tag is the field number times 8, so
         * field 5, lianMai, arrives as 40.
         */
        public JumpTop50Response mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.topSid = input.readInt64();
                        break;
                    case 16:
                        this.subSid = input.readInt64();
                        break;
                    case 24:
                        this.extraId = input.readInt64();
                        break;
                    case 32:
                        this.uid = input.readInt64();
                        break;
                    case 40:
                        this.lianMai = input.readInt32();
                        break;
                    case 48:
                        // readUInt32 returns the raw 32 bits as an int, which Uint32.toUInt wraps.
                        this.yyLiteTemplate = Uint32.toUInt(input.readUInt32());
                        break;
                    case 56:
                        this.mainStreamSizeRatio = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }


        public Uint32 getMaxType() {
            return Uint32.toUInt(7160);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(2);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "JumpTop50Response" : s;
        }
    }
}
