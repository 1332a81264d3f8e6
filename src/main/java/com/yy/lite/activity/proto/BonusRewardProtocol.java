/*
 * Defines the nano-protobuf messages of the lucky-bag exchange, each tied to a protocol type made
 * of one shared max type and its own min type. Requests take the odd min types and their replies
 * the next even one. Every message works the same way: clear sets fields to zero and cachedSize to
 * -1, writeTo emits only non-zero fields and then the base part, computeSerializedSize adds up the
 * same fields' sizes, and mergeFields reads tags until the input ends. Zero is never written and
 * clear restores zero, so the declared fields survive a write and a read into a fresh object
 * unchanged.
 */
package com.yy.lite.activity.proto;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

/**
 * The lucky-bag exchange: each request and its reply share max type 7134; min types run 1 to 6.
 */
public interface BonusRewardProtocol {

    /**
     * Asks for the lucky-bag state; answered by a RewardInfo.
     */
    public static final class TabStatusReq extends EntMessageNano {

        public TabStatusReq() {
            // The constructor clears so that cachedSize starts at -1, which nano messages take to
            // mean no size has been computed yet.
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // The MessageNano entry point forwards to mergeFields, which returns the concrete type
            // for chaining.
            return mergeFields(input);
        }

        public TabStatusReq clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Has no fields of its own, so the encoded body is only what the base class writes.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        public TabStatusReq mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag gives 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Every tag is unknown to this message and is skipped; parseUnknownField
                        // returns false on an end-group tag, which also stops reading.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }


        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            // Min type 1 is the state request; its answer, RewardInfo, carries min type 2.
            return Uint32.toUInt(1);
        }

        @Override
        public String toString() {
            String s = super.toString();
            // Falls back to the class name when the base toString gives null or an empty string,
            // so the result is never blank.
            return (s == null || s.isEmpty()) ? "TabStatusReq" : s;
        }
    }

    /**
     * The lucky-bag state, sent as the answer to TabStatusReq and as a broadcast.
     */
    public static final class RewardInfo extends EntMessageNano {

        /**
         * 1 while the task is open
         */
        public int status;

        /**
         * video tasks left before the next bag
         */
        public int restTimes;

        /**
         * Fields are numbered 1 to 11 in declaration order, and writeTo, computeSerializedSize and
         * mergeFields all use that numbering, so renumbering one field means changing all three
         * methods.
         */
        public int goldCount;

        public int multiplier;

        public int bonusTimes;

        /**
         * seconds of play per task
         */
        public int taskDurationSeconds;

        public int maxAccumulatedTimes;

        public int limitFactor;

        public int maxSessionTimes;

        public int adId;

        public int rewardAmount;

        public RewardInfo() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        /**
         * Resets every field to 0, the value writeTo leaves out. mergeFrom on a reused instance
         * without clear keeps the earlier values wherever the new message omits a field.
         */
        public RewardInfo clear() {
            status = 0;
            restTimes = 0;
            goldCount = 0;
            multiplier = 0;
            bonusTimes = 0;
            taskDurationSeconds = 0;
            maxAccumulatedTimes = 0;
            limitFactor = 0;
            maxSessionTimes = 0;
            adId = 0;
            rewardAmount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A field equal to 0 is not written, so the reader sees it only by its absence and
            // keeps 0. A negative int32 is sign-extended and takes a ten-byte varint.
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (this.restTimes != 0) {
                output.writeInt32(2, this.restTimes);
            }
            if (this.goldCount != 0) {
                output.writeInt32(3, this.goldCount);
            }
            if (this.multiplier != 0) {
                output.writeInt32(4, this.multiplier);
            }
            if (this.bonusTimes != 0) {
                output.writeInt32(5, this.bonusTimes);
            }
            if (this.taskDurationSeconds != 0) {
                output.writeInt32(6, this.taskDurationSeconds);
            }
            if (this.maxAccumulatedTimes != 0) {
                output.writeInt32(7, this.maxAccumulatedTimes);
            }
            if (this.limitFactor != 0) {
                output.writeInt32(8, this.limitFactor);
            }
            if (this.maxSessionTimes != 0) {
                output.writeInt32(9, this.maxSessionTimes);
            }
            if (this.adId != 0) {
                output.writeInt32(10, this.adId);
            }
            if (this.rewardAmount != 0) {
                output.writeInt32(11, this.rewardAmount);
            }
            // The base part follows this message's fields, and computeSerializedSize starts from
            // the base size, so both methods count the same bytes.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each present field costs one tag byte plus its varint: status 1 adds 2 bytes, and
            // restTimes 300 adds 3 because 300 needs two 7-bit groups. This sum must match what
            // writeTo emits.
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
            }
            if (this.restTimes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.restTimes);
            }
            if (this.goldCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.goldCount);
            }
            if (this.multiplier != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.multiplier);
            }
            if (this.bonusTimes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.bonusTimes);
            }
            if (this.taskDurationSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.taskDurationSeconds);
            }
            if (this.maxAccumulatedTimes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.maxAccumulatedTimes);
            }
            if (this.limitFactor != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.limitFactor);
            }
            if (this.maxSessionTimes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.maxSessionTimes);
            }
            if (this.adId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.adId);
            }
            if (this.rewardAmount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.rewardAmount);
            }
            return size;
        }

        public RewardInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // A tag is the field number times 8 plus wire type 0 for varints: 8 is status
                // (field 1), and 88 is rewardAmount (field 11).
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // When a field number occurs twice, the later value overwrites the
                        // earlier, so the last occurrence wins.
                        this.status = input.readInt32();
                        break;
                    case 16:
                        this.restTimes = input.readInt32();
                        break;
                    case 24:
                        this.goldCount = input.readInt32();
                        break;
                    case 32:
                        this.multiplier = input.readInt32();
                        break;
                    case 40:
                        this.bonusTimes = input.readInt32();
                        break;
                    case 48:
                        this.taskDurationSeconds = input.readInt32();
                        break;
                    case 56:
                        this.maxAccumulatedTimes = input.readInt32();
                        break;
                    case 64:
                        this.limitFactor = input.readInt32();
                        break;
                    case 72:
                        this.maxSessionTimes = input.readInt32();
                        break;
                    case 80:
                        this.adId = input.readInt32();
                        break;
                    case 88:
                        this.rewardAmount = input.readInt32();
                        break;
                    default:
                        // Tags with other numbers or wire types are skipped; status sent as
                        // length-delimited, tag 10, would be passed over and not read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * The make-money tab reads the rest count under this name.
         */
        public int getRestTime() {
            // Returns the same int as restTimes and keeps no state of its own.
            return restTimes;
        }


        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            // Min type 2 serves both as the reply to TabStatusReq and as the broadcast form.
            return Uint32.toUInt(2);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "RewardInfo" : s;
        }
    }

    /**
     * Claims the bonus for the tasks done so far.
     */
    public static final class GetBonusReq extends EntMessageNano {

        /**
         * tasks done
         */
        public int times;

        public GetBonusReq() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public GetBonusReq clear() {
            // times starts at 0, which writeTo omits, so an unset claim goes out with an empty
            // body.
            times = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A times of 0 is sent as an empty body, which the reader decodes back to 0 after
            // clear.
            if (this.times != 0) {
                output.writeInt32(1, this.times);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.times != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.times);
            }
            return size;
        }

        public GetBonusReq mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Tag 8 is field 1 with varint wire type and goes into times.
                        this.times = input.readInt32();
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
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            // Min type 3 is the claim, and its answer, BonusRewardResponse, carries min type 4.
            return Uint32.toUInt(3);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "GetBonusReq" : s;
        }
    }

    /**
     * The answer to GetBonusReq.
     */
    public static final class BonusRewardResponse extends EntMessageNano {

        /**
         * 0 rewarded, 1 nothing to reward, else failed
         */
        public int resultCode;

        public boolean success;

        public int goldCount;

        public BonusRewardResponse() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public BonusRewardResponse clear() {
            resultCode = 0;
            // false is the default the reader keeps when field 2 is absent.
            success = false;
            goldCount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.resultCode != 0) {
                output.writeInt32(1, this.resultCode);
            }
            // success is written only when true, as tag 16 and one value byte; false stays absent
            // and reads back as false.
            if (this.success) {
                output.writeBool(2, this.success);
            }
            if (this.goldCount != 0) {
                output.writeInt32(3, this.goldCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.resultCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.resultCode);
            }
            if (this.success) {
                // For a true flag this adds 2 bytes, one for the tag and one for the value,
                // matching writeTo.
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.success);
            }
            if (this.goldCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.goldCount);
            }
            return size;
        }

        public BonusRewardResponse mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.resultCode = input.readInt32();
                        break;
                    case 16:
                        // Tag 16 is field 2 with varint wire type; readBool takes any non-zero
                        // varint as true.
                        this.success = input.readBool();
                        break;
                    case 24:
                        this.goldCount = input.readInt32();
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
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            // Min type 4 answers GetBonusReq's min type 3.
            return Uint32.toUInt(4);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "BonusRewardResponse" : s;
        }
    }

    /**
     * Clears the bonus that was not claimed.
     */
    public static final class CleanBonusReq extends EntMessageNano {

        public CleanBonusReq() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public CleanBonusReq clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The body is empty as in TabStatusReq, so only its min type 5 sets it apart from that
            // request.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        public CleanBonusReq mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Every tag is skipped, since this request declares no fields.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }


        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(5);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "CleanBonusReq" : s;
        }
    }

    /**
     * The answer to CleanBonusReq.
     */
    public static final class CleanBonusResp extends EntMessageNano {

        /**
         * Field 1; a result of 0 is never written, so an answer with result 0 has an empty body.
         */
        public int result;

        public CleanBonusResp() {
            clear();
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public CleanBonusResp clear() {
            result = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.result != 0) {
                output.writeInt32(1, this.result);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
            }
            return size;
        }

        public CleanBonusResp mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Tag 8 is field 1 with varint wire type and goes into result.
                        this.result = input.readInt32();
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
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            // Min type 6 is the last of the exchange and answers CleanBonusReq's min type 5.
            return Uint32.toUInt(6);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "CleanBonusResp" : s;
        }
    }
}
