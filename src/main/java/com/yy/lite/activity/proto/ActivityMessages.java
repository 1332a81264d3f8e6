/*
 * Defines protobuf-nano messages built on EntMessageNano: two broadcast notices keyed by a
 * broadcast id, a request that describes the client device, and a response that carries a list of
 * ActivityInfo records. Each message resets itself through clear() in its constructor. writeTo
 * sends only the fields that differ from their defaults, and computeSerializedSize counts exactly
 * those fields. mergeFields, which mergeFrom forwards to, rebuilds the message from a stream.
 * GetInfoResp nests ActivityInfo both ways, writing each element with writeMessage and reading it
 * with readMessage into a fresh instance. Every message here except ActivityInfo reports a fixed
 * max/min type pair.
 */
package com.yy.lite.activity.proto;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

/**
 * Acts only as a namespace: it declares no methods of its own, and each nested class is a separate
 * message.
 */
public interface ActivityMessages {

    /**
     * Single-field message that keeps a broadcast id in field 1; an id of 0 is never written, so a
     * decoded message that lacked field 1 reads the same as one that carried 0.
     */
    public static final class TerminalBroadcast extends EntMessageNano {

        /**
         * 广播 ID
         */
        public long broadcastId;

        /**
         * Meets the MessageNano contract by forwarding to mergeFields, which returns this same
         * instance; fields already set are kept unless the stream overwrites them.
         */
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public TerminalBroadcast() {

            // Puts every field at its default before first use, so a new message writes nothing of
            // its own until a field is set.
            clear();
        }

        public TerminalBroadcast clear() {
            broadcastId = 0L;

            // -1 marks the cached serialized size as unknown, so the next size query recomputes it
            // instead of reusing a value from before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero is the default and is left off the wire; the reader's own clear() supplies 0 in
            // its place.
            if (this.broadcastId != 0L) {
                output.writeInt64(1, this.broadcastId);
            }

            // Runs after this class's own fields, so any bytes the base class writes come after
            // field 1.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count exactly what writeTo writes, under the same conditions; if the two
            // disagree, the size reported before writing won't match the bytes produced.
            int size = super.computeSerializedSize();
            if (this.broadcastId != 0L) {
                // Adds a 1-byte tag plus the varint of the value; for example, id 300 needs 2
                // varint bytes (3 in all), while any negative id always takes 10 varint bytes.
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.broadcastId);
            }

            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public TerminalBroadcast mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while (true) {
                // readTag returns 0 once the input is exhausted, and the case 0 branch turns that
                // into a normal return.
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    // 8 is (1 << 3) | 0, meaning field 1 with the varint wire type; if the field
                    // appears again, it overwrites the earlier value, so the last one in the
                    // stream wins.
                    case 8:
                        {
                            this.broadcastId = input.readInt64();
                            break;

                        }
                    default:
                        {
                            // Skips the bytes of a field this class doesn't know and keeps nothing
                            // of it; a false result means an end-group tag was read, and that ends
                            // this message's parse.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }

                            break;
                        }
                }

            }

        }

        /**
         * Each message in this interface that defines the pair returns this same max value; only
         * the min value differs between them.
         */
        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1076);
        }

        @Override
        public String toString() {
            // Uses the base class text when there is any, and falls back to the plain class name
            // when it is null or empty.
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "TerminalBroadcast" : s;
        }


    }

    /**
     * Carries the same field 1 as TerminalBroadcast plus a 32-bit prepareTime in field 2; each is
     * omitted when it is zero.
     */
    public static final class PrepareBroadcast extends EntMessageNano {

        /**
         * 广播 ID
         */
        public long broadcastId;

        /**
         * Encoded as an int32 varint; a negative value is sign-extended on the wire and so takes
         * 10 bytes, not 5.
         */
        public int prepareTime;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public PrepareBroadcast() {

            clear();
        }

        public PrepareBroadcast clear() {
            broadcastId = 0L;

            prepareTime = 0;

            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.broadcastId != 0L) {
                output.writeInt64(1, this.broadcastId);
            }

            if (this.prepareTime != 0) {
                // Field 2 follows field 1 in the output, because writeTo goes in field-number
                // order.
                output.writeInt32(2, this.prepareTime);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.broadcastId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.broadcastId);
            }

            if (this.prepareTime != 0) {
                // Counted under the same non-zero test as in writeTo, which keeps the size and the
                // written bytes in step.
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.prepareTime);
            }

            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public PrepareBroadcast mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    case 8:
                        {
                            this.broadcastId = input.readInt64();
                            break;

                        }
                    // 16 is (2 << 3) | 0, meaning field 2 as a varint.
                    case 16:
                        {
                            this.prepareTime = input.readInt32();
                            break;

                        }
                    default:
                        {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }

                            break;
                        }
                }

            }

        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1075);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "PrepareBroadcast" : s;
        }


    }

    /**
     * Describes the client: a 64-bit uid in field 1, eight strings in fields 2 to 9 and an int
     * platform in field 10; the members are declared in a different order (appKey first), but the
     * wire order follows the field numbers.
     */
    public static final class GetInfoReq extends EntMessageNano {

        public String appKey;

        public long uid;

        public String deviceId;

        public String channel;

        public String osName;

        public String osVersion;

        public String deviceModel;

        public String appVersion;

        public String language;

        public int platform;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public GetInfoReq() {

            clear();
        }

        public GetInfoReq clear() {
            uid = 0L;

            // Every string starts as "" rather than null, because writeTo and
            // computeSerializedSize call equals on each one, and a string set to null makes those
            // calls throw NullPointerException.
            appKey = "";

            deviceId = "";

            channel = "";

            osName = "";

            osVersion = "";

            deviceModel = "";

            appVersion = "";

            language = "";

            platform = 0;

            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in field-number order from 1 to 10, whatever the order in which
            // the members are declared.
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }

            // An empty string counts as unset and is not written; the reader then gets "" from its
            // own clear(), so empty and absent can't be told apart.
            if (!this.appKey.equals("")) {
                output.writeString(2, this.appKey);
            }

            if (!this.deviceId.equals("")) {
                output.writeString(3, this.deviceId);
            }

            if (!this.channel.equals("")) {
                output.writeString(4, this.channel);
            }

            if (!this.osName.equals("")) {
                output.writeString(5, this.osName);
            }

            if (!this.osVersion.equals("")) {
                output.writeString(6, this.osVersion);
            }

            if (!this.deviceModel.equals("")) {
                output.writeString(7, this.deviceModel);
            }

            if (!this.appVersion.equals("")) {
                output.writeString(8, this.appVersion);
            }

            if (!this.language.equals("")) {
                output.writeString(9, this.language);
            }

            if (this.platform != 0) {
                output.writeInt32(10, this.platform);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field; each string term is the tag byte, the length varint
            // and the UTF-8 bytes, so appKey "abc" adds 1 + 1 + 3 = 5.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }

            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.appKey);
            }

            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
            }

            if (!this.channel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.channel);
            }

            if (!this.osName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.osName);
            }

            if (!this.osVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.osVersion);
            }

            if (!this.deviceModel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.deviceModel);
            }

            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.appVersion);
            }

            if (!this.language.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.language);
            }

            if (this.platform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.platform);
            }

            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public GetInfoReq mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // The tag is declared inside the loop here, but parsing proceeds just as in the
                // other messages.
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    case 8:
                        {
                            this.uid = input.readInt64();
                            break;

                        }
                    // Length-delimited string tags are (n << 3) | 2: field 2 gives 18, and so on
                    // up to field 9, which gives 74.
                    case 18:
                        {
                            this.appKey = input.readString();
                            break;

                        }
                    case 26:
                        {
                            this.deviceId = input.readString();
                            break;

                        }
                    case 34:
                        {
                            this.channel = input.readString();
                            break;

                        }
                    case 42:
                        {
                            this.osName = input.readString();
                            break;

                        }
                    case 50:
                        {
                            this.osVersion = input.readString();
                            break;

                        }
                    case 58:
                        {
                            this.deviceModel = input.readString();
                            break;

                        }
                    case 66:
                        {
                            this.appVersion = input.readString();
                            break;

                        }
                    case 74:
                        {
                            this.language = input.readString();
                            break;

                        }
                    // 80 is (10 << 3) | 0, the varint tag for platform.
                    case 80:
                        {
                            this.platform = input.readInt32();
                            break;

                        }
                    default:
                        {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;

                        }
                }
            }
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1071);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "GetInfoReq" : s;
        }


    }

    /**
     * Response made of a status code, a message text and a repeated ActivityInfo list in field 3;
     * each list element travels as its own length-delimited field-3 entry.
     */
    public static final class GetInfoResp extends EntMessageNano {

        public int code;

        public String message;

        public ActivityInfo[] activities;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public GetInfoResp() {

            clear();
        }

        public GetInfoResp clear() {
            code = 0;

            message = "";

            // Starts from the shared zero-length array rather than null, so callers can iterate
            // activities right after clear() without a null check.
            activities = ActivityInfo.emptyArray();

            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }

            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }

            // Null slots in the array are skipped, so the other side may decode fewer entries than
            // activities.length.
            if (this.activities != null && this.activities.length > 0) {
                for (int i = 0; i < this.activities.length; i++) {
                    ActivityInfo element = this.activities[i];
                    if (element != null) {
                        // Each element is written as a nested length-delimited message under tag
                        // 26 ((3 << 3) | 2).
                        output.writeMessage(3, element);
                    }

                }
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }

            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }

            if (this.activities != null && this.activities.length > 0) {
                for (int i = 0; i < this.activities.length; i++) {
                    ActivityInfo element = this.activities[i];
                    if (element != null) {
                        // Per element, adds the tag byte, the length varint and the element's own
                        // serialized size.
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }

                }
            }

            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public GetInfoResp mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    case 8:
                        {
                            this.code = input.readInt32();
                            break;

                        }
                    case 18:
                        {
                            this.message = input.readString();
                            break;

                        }
                    case 26:
                        {
                            // Counts how many consecutive field-3 entries begin here, including
                            // the one whose tag was just read, and leaves the input position where
                            // it was.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                            // New entries go after any the message already holds, so merging twice
                            // adds to the list instead of replacing it.
                            int i = this.activities == null ? 0 : this.activities.length;
                            ActivityInfo[] newArray = new ActivityInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.activities, 0, newArray, 0, i);
                            }

                            // Every entry but the last is followed by a readTag, which the count
                            // above guarantees is 26 again; for example, with 2 existing and 3 new
                            // entries the array has 5 slots, slots 2 and 3 are filled here and
                            // slot 4 below.
                            for (; i < newArray.length - 1; ++i) {
                                newArray[i] = new ActivityInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }

                            // The last entry is read without consuming a tag, so the outer loop's
                            // readTag sees whatever field comes next.
                            newArray[i] = new ActivityInfo();
                            input.readMessage(newArray[i]);
                            this.activities = newArray;
                            break;

                        }
                    default:
                        {
                            // Fields other than 1 to 3 are skipped here; the end of the input
                            // returns through case 0 instead.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }

                            break;
                        }
                }

            }

        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7134);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1072);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "GetInfoResp" : s;
        }


    }

    /**
     * List element of GetInfoResp: an id, a name and a status in fields 1 to 3; unlike the other
     * messages, it declares no getMaxType or getMinType.
     */
    public static final class ActivityInfo extends EntMessageNano {

        /**
         * Holds the one zero-length array shared by every caller of emptyArray; volatile so that a
         * thread seeing it non-null also sees the finished array.
         */
        private static volatile ActivityInfo[] instances;

        public static ActivityInfo[] emptyArray() {
            // Lazily initializes the empty array

            if (instances == null) {
                // The second null test, made under the library's lock, stops two threads that both
                // saw null from each creating an array.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {

                        instances = new ActivityInfo[0];
                    }
                }
            }

            return instances;
        }

        public long activityId;

        public String name;

        public int status;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public ActivityInfo() {

            clear();
        }

        public ActivityInfo clear() {
            activityId = 0L;

            name = "";

            status = 0;

            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.activityId != 0L) {
                output.writeInt64(1, this.activityId);
            }

            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }

            // Negative status values take 10 varint bytes, as with any int32 field.
            if (this.status != 0) {
                output.writeInt32(3, this.status);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.activityId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.activityId);
            }

            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }

            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
            }

            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public ActivityInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    case 8:
                        {
                            this.activityId = input.readInt64();
                            break;

                        }
                    case 18:
                        {
                            this.name = input.readString();
                            break;

                        }
                    // 24 is (3 << 3) | 0, meaning status as a varint.
                    case 24:
                        {
                            this.status = input.readInt32();
                            break;

                        }
                    default:
                        {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }

                            break;
                        }
                }

            }

        }

        @Override
        public String toString() {
            // Same fallback as the other messages: the class name when the base text is null or
            // empty.
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "ActivityInfo" : s;
        }


    }
}
