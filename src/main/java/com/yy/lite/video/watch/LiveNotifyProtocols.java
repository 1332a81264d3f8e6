/*
 * Holds one broadcast message in the same protobuf nano form. clear sets defaults, including empty
 * strings and a zero Uint32. writeTo and computeSerializedSize emit fields 1–11 in order and skip
 * defaults, and mergeFields reads them back until the end tag. Because both output methods test
 * the same conditions, the cached size agrees with the written bytes. A field equal to its default
 * cannot be told apart on receipt from a missing one.
 */
package com.yy.lite.video.watch;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

/**
 * The notice that a followed anchor has started a live show.
 */
public interface LiveNotifyProtocols {

    /**
     * Type 0 is a live-start notice.
     */
    public static final class LiveNotifyBroadcast extends EntMessageNano {

        /**
         * Field 1, int32, tag 8. Since 0 is the default and is never written, a type-0 notice
         * carries no type field, and the receiver gets 0 only from clear().
         */
        public int type;

        /**
         * Fields 2–4 are int64 with tags 16, 24 and 32.
         */
        public long sid;

        public long ssid;

        public long templateId;

        /**
         * Field 5, uint32, tag 40, kept as Uint32 and compared through intValue().
         */
        public Uint32 yyLiteTemplate;

        /**
         * 1 when mic-linked
         */
        public int lianMai;

        public int mainStreamSizeRatio;

        /**
         * the anchor
         */
        public long uid;

        /**
         * Fields 9–11 are strings under tags 74, 82 and 90, that is (n << 3) | 2 for
         * length-delimited data. With n = 9, 72 + 2 = 74.
         */
        public String avatar;

        public String title;

        public String desc;

        public LiveNotifyBroadcast() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public LiveNotifyBroadcast clear() {
            type = 0;
            sid = 0L;
            ssid = 0L;
            templateId = 0L;
            yyLiteTemplate = Uint32.toUInt(0);
            lianMai = 0;
            mainStreamSizeRatio = 0;
            uid = 0L;
            // Strings start as "" rather than null because writeTo and computeSerializedSize call
            // equals on them. A null assigned later makes both throw NullPointerException.
            avatar = "";
            title = "";
            desc = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            if (this.ssid != 0L) {
                output.writeInt64(3, this.ssid);
            }
            if (this.templateId != 0L) {
                output.writeInt64(4, this.templateId);
            }
            if (this.yyLiteTemplate.intValue() != 0) {
                output.writeUInt32(5, this.yyLiteTemplate.intValue());
            }
            if (this.lianMai != 0) {
                output.writeInt32(6, this.lianMai);
            }
            if (this.mainStreamSizeRatio != 0) {
                output.writeInt32(7, this.mainStreamSizeRatio);
            }
            if (this.uid != 0L) {
                output.writeInt64(8, this.uid);
            }
            // A string is sent only when it is non-empty. computeStringSize counts the tag, a
            // varint length and the UTF-8 bytes, so the title "ab" costs 1 + 1 + 2 = 4 bytes.
            if (!this.avatar.equals("")) {
                output.writeString(9, this.avatar);
            }
            if (!this.title.equals("")) {
                output.writeString(10, this.title);
            }
            if (!this.desc.equals("")) {
                output.writeString(11, this.desc);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            if (this.ssid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.ssid);
            }
            if (this.templateId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.templateId);
            }
            if (this.yyLiteTemplate.intValue() != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.yyLiteTemplate.intValue());
            }
            if (this.lianMai != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.lianMai);
            }
            if (this.mainStreamSizeRatio != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.mainStreamSizeRatio);
            }
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, this.uid);
            }
            if (!this.avatar.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.avatar);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.title);
            }
            if (!this.desc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.desc);
            }
            return size;
        }

        /**
         * Merges over the current fields, so reusing an instance without clear() keeps values the
         * new input does not mention.
         */
        public LiveNotifyBroadcast mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 marks the end of the input.
                    case 0:
                        return this;
                    case 8:
                        this.type = input.readInt32();
                        break;
                    case 16:
                        this.sid = input.readInt64();
                        break;
                    case 24:
                        this.ssid = input.readInt64();
                        break;
                    case 32:
                        this.templateId = input.readInt64();
                        break;
                    case 40:
                        // The raw int from readUInt32 is wrapped, so a read never leaves the field
                        // null.
                        this.yyLiteTemplate = Uint32.toUInt(input.readUInt32());
                        break;
                    case 48:
                        this.lianMai = input.readInt32();
                        break;
                    case 56:
                        this.mainStreamSizeRatio = input.readInt32();
                        break;
                    case 64:
                        this.uid = input.readInt64();
                        break;
                    case 74:
                        this.avatar = input.readString();
                        break;
                    case 82:
                        this.title = input.readString();
                        break;
                    case 90:
                        this.desc = input.readString();
                        break;
                    default:
                        // An unknown tag's value is skipped. A false result, which comes on an
                        // end-group tag, ends the merge.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }


        /**
         * Fixed bounds: a maximum of 7161 and a minimum of 1, returned as Uint32 values.
         */
        public Uint32 getMaxType() {
            return Uint32.toUInt(7161);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1);
        }

        @Override
        public String toString() {
            String s = super.toString();
            // The class name stands in when the superclass string is null or empty.
            return (s == null || s.isEmpty()) ? "LiveNotifyBroadcast" : s;
        }
    }
}
