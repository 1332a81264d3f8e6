/*
 * Defines four nano protobuf messages for a watch-video feature: a status request and response,
 * and a bonus request and response, each extending EntMessageNano. Each constructor calls reset to
 * set defaults, and mergeFrom hands parsing to readFrom, which loops over wire tags until tag 0.
 * Classes with fields write only non-default values in writeTo and count the same fields in
 * computeSerializedSize. Across the four classes getMinType returns 1067, 1068, 1069 and 1070, and
 * getMaxType returns 7134 for each. toString falls back to a fixed name when the superclass gives
 * none.
 */
package com.yy.lite.activity.proto;

import java.io.IOException;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

/**
 * The interface only groups the message classes; classes nested in an interface are implicitly
 * public and static, so they are created without any outer instance.
 */
public interface WatchVideoProto {

    /**
     * Carries no fields of its own. It does not override writeTo or computeSerializedSize, so both
     * come from EntMessageNano.
     */
    final class WatchVideoStatusReq extends EntMessageNano {
        public WatchVideoStatusReq() {
            reset();
        }

        /**
         * readFrom does not call reset first, so parsing into a used instance adds to its current
         * state rather than replacing it.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * A cachedSize of -1 marks the serialized size as not yet computed, so the next size
         * request recomputes it instead of reusing a stale value.
         */
        public WatchVideoStatusReq reset() {
            cachedSize = -1;
            return this;
        }

        /**
         * The request has no fields of its own. Every nonzero tag goes to WireFormatNano.parseUnknownField, and reading
         * stops at tag 0 or when that call returns false.
         */
        public WatchVideoStatusReq readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            }
            return this;
        }

        /**
         * Each class in this interface returns its own min value, one higher than the class before
         * it, while every class returns 7134 from getMaxType.
         */
        public Uint32 getMinType() {
            int v = 1067;
            return Uint32.toUInt(v);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        /**
         * The superclass text is used unless it is null or empty, in which case a fixed class name
         * is returned.
         */
        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "NewVersionWatchVideoStatusReq";
            }
            return result;
        }
    }

    /**
     * Nine fields: eight int32 values numbered 1 to 8 in the order writeTo emits them, with
     * statusText as string field 9.
     */
    final class WatchVideoStatusResp extends EntMessageNano {
        public int dailyLimit;
        public int remainCount;
        public int rewardCoins;
        public int rewardLevel;
        public int rewardStatus;
        public String statusText;
        public int todayWatchCount;
        public int totalWatchCount;
        public int watchSeconds;

        public WatchVideoStatusResp() {
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Sets proto defaults, 0 for ints and the empty string for statusText. A field the input
         * omits keeps this value after readFrom, because readFrom assigns only the fields it
         * finds.
         */
        public WatchVideoStatusResp reset() {
            this.watchSeconds = 0;
            this.todayWatchCount = 0;
            this.totalWatchCount = 0;
            this.dailyLimit = 0;
            this.remainCount = 0;
            this.rewardCoins = 0;
            this.rewardStatus = 0;
            this.rewardLevel = 0;
            this.statusText = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * A zero int or an empty statusText is skipped, and a reader gets it back as the default
         * that reset sets. The field order and skip conditions here must match
         * computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            int i = this.watchSeconds;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            i = this.todayWatchCount;
            if (i != 0) {
                output.writeInt32(2, i);
            }
            i = this.totalWatchCount;
            if (i != 0) {
                output.writeInt32(3, i);
            }
            i = this.dailyLimit;
            if (i != 0) {
                output.writeInt32(4, i);
            }
            i = this.remainCount;
            if (i != 0) {
                output.writeInt32(5, i);
            }
            i = this.rewardCoins;
            if (i != 0) {
                output.writeInt32(6, i);
            }
            i = this.rewardStatus;
            if (i != 0) {
                output.writeInt32(7, i);
            }
            i = this.rewardLevel;
            if (i != 0) {
                output.writeInt32(8, i);
            }
            // statusText must not be null here, because equals is called on it; reset sets it to
            // the empty string.
            if (!this.statusText.equals("")) {
                output.writeString(9, this.statusText);
            }
            // Output from the superclass follows all numbered fields.
            super.writeTo(output);
        }

        /**
         * Must add the same fields under the same conditions as writeTo, or the size reported for
         * the message will differ from the bytes written. Example: watchSeconds = 300 alone takes
         * 1 tag byte plus 2 varint bytes (300 is above 127), so 3 bytes are added to the
         * superclass size.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            int i = this.watchSeconds;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, i);
            }
            i = this.todayWatchCount;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, i);
            }
            i = this.totalWatchCount;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, i);
            }
            i = this.dailyLimit;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, i);
            }
            i = this.remainCount;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, i);
            }
            i = this.rewardCoins;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, i);
            }
            i = this.rewardStatus;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, i);
            }
            i = this.rewardLevel;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, i);
            }
            // An empty statusText adds nothing, matching the skip in writeTo.
            if (this.statusText.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(9, this.statusText);
        }

        /**
         * Each tag is the field number shifted left by 3, OR'd with the wire type. Tags 8, 16, 24,
         * 32, 40, 48, 56 and 64 are fields 1 to 8 as varints (type 0), and 74 is 9 << 3 | 2, the
         * length-delimited statusText.
         */
        public WatchVideoStatusResp readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 8) {
                        if (tag != 16) {
                            if (tag != 24) {
                                if (tag != 32) {
                                    if (tag != 40) {
                                        if (tag != 48) {
                                            if (tag != 56) {
                                                if (tag != 64) {
                                                    if (tag != 74) {
                                                        // Any unmatched tag goes to WireFormatNano.parseUnknownField. A false result
                                                        // ends reading and returns the fields read so far.
                                                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                                                            break;
                                                        }
                                                    } else {
                                                        this.statusText = input.readString();
                                                    }
                                                } else {
                                                    this.rewardLevel = input.readInt32();
                                                }
                                            } else {
                                                this.rewardStatus = input.readInt32();
                                            }
                                        } else {
                                            this.rewardCoins = input.readInt32();
                                        }
                                    } else {
                                        this.remainCount = input.readInt32();
                                    }
                                } else {
                                    this.dailyLimit = input.readInt32();
                                }
                            } else {
                                this.totalWatchCount = input.readInt32();
                            }
                        } else {
                            this.todayWatchCount = input.readInt32();
                        }
                    } else {
                        this.watchSeconds = input.readInt32();
                    }
                } else {
                    // Tag 0 ends the input, so the message is returned with every field it has
                    // read.
                    return this;
                }
            }
            // Reached only through the break taken when parseUnknownField returns false.
            return this;
        }

        public Uint32 getMinType() {
            int v = 1068;
            return Uint32.toUInt(v);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "NewVersionWatchVideoStatusResp";
            }
            return result;
        }
    }

    /**
     * One int32 field, value, sent as field 1. A zero value is not written and reads back as zero.
     */
    final class WatchVideoGetBonusReq extends EntMessageNano {
        public int value;

        public WatchVideoGetBonusReq() {
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public WatchVideoGetBonusReq reset() {
            this.value = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            int i = this.value;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            super.writeTo(output);
        }

        /**
         * Example: value = 5 adds 1 tag byte and 1 varint byte, 2 bytes over the superclass size.
         * A negative value takes 10 varint bytes plus the tag byte, because int32 varints
         * sign-extend to 64 bits.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            int i = this.value;
            if (i != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(1, i);
            }
            return size;
        }

        /**
         * Tag 8 is field 1 as a varint (1 << 3 | 0). Any other tag is passed to WireFormatNano.parseUnknownField.
         */
        public WatchVideoGetBonusReq readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.value = input.readInt32();
                }
            }
        }

        public Uint32 getMinType() {
            int v = 1069;
            return Uint32.toUInt(v);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "NewVersionWatchVideoGetBonusReq";
            }
            return result;
        }
    }

    /**
     * Six fields, numbered by writeTo rather than by declaration order: status 1, message 2,
     * success 3 as a bool, bonusCount 4, bonusAmount 5 and bonusLevel 6.
     */
    final class WatchVideoGetBonusResp extends EntMessageNano {
        public int bonusAmount;
        public int bonusCount;
        public int bonusLevel;
        public String message;
        public boolean success;
        public int status;

        public WatchVideoGetBonusResp() {
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public WatchVideoGetBonusResp reset() {
            this.status = 0;
            this.message = "";
            this.success = false;
            this.bonusCount = 0;
            this.bonusAmount = 0;
            this.bonusLevel = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            int i = this.status;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            // message must not be null here, since equals is called on it; reset sets it to the
            // empty string.
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // A false success is the default and is not written. A reader that sees no field 3
            // leaves success as false.
            if (this.success) {
                output.writeBool(3, this.success);
            }
            i = this.bonusCount;
            if (i != 0) {
                output.writeInt32(4, i);
            }
            i = this.bonusAmount;
            if (i != 0) {
                output.writeInt32(5, i);
            }
            i = this.bonusLevel;
            if (i != 0) {
                output.writeInt32(6, i);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field for field. The early return on bonusLevel gives the same total as
         * adding it and then returning.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            int i = this.status;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, i);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.success) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.success);
            }
            i = this.bonusCount;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, i);
            }
            i = this.bonusAmount;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, i);
            }
            i = this.bonusLevel;
            if (i != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(6, i);
            }
            return size;
        }

        public WatchVideoGetBonusResp readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 8) {
                        // 18 is field 2 with wire type 2, the message string, and 24 is field 3 as
                        // a varint read as a bool. 8, 32, 40 and 48 are the int32 varints for
                        // fields 1, 4, 5 and 6.
                        if (tag != 18) {
                            if (tag != 24) {
                                if (tag != 32) {
                                    if (tag != 40) {
                                        if (tag != 48) {
                                            // A tag not matched above is handed to
                                            // parseUnknownField. A false result stops parsing, and
                                            // the fields read so far are kept.
                                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                                break;
                                            }
                                        } else {
                                            this.bonusLevel = input.readInt32();
                                        }
                                    } else {
                                        this.bonusAmount = input.readInt32();
                                    }
                                } else {
                                    this.bonusCount = input.readInt32();
                                }
                            } else {
                                this.success = input.readBool();
                            }
                        } else {
                            this.message = input.readString();
                        }
                    } else {
                        this.status = input.readInt32();
                    }
                } else {
                    return this;
                }
            }
            // Reached only through the break above.
            return this;
        }

        public Uint32 getMinType() {
            int v = 1070;
            return Uint32.toUInt(v);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "NewVersionWatchVideoGetBonusResp";
            }
            return result;
        }
    }
}
