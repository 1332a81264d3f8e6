/*
 * Serializes and parses the protobuf-nano messages of a task feature: an index tab with coins and
 * task configs, a progress bar with time nodes plus its reward and exit calls, accelerate tasks,
 * an unlock notice and a video watch upload. Each constructor runs clear(), which sets every field
 * to the default that writeTo skips. writeTo and computeSerializedSize walk the same fields in
 * field-number order and must agree, because the size becomes the length prefix when a message is
 * nested. readFrom, also reached through mergeFrom, loops over wire tags, overwrites scalars,
 * appends to arrays and passes unknown tags to WireFormatNano.
 */
package com.yy.lite.task.proto;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

public interface TaskProto {
/**
 * Request with no fields of its own; as a class nested in an interface it is implicitly public and
 * static. It overrides neither writeTo nor computeSerializedSize, so only EntMessageNano's
 * versions of those run for it.
 */
final
    class IndexTabReq
            extends EntMessageNano {
/**
 * Delegates to readFrom, so a merge through the MessageNano API and a direct readFrom run the same
 * tag loop on this instance.
 */
public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
}

/**
 * Setting cachedSize to -1 marks the serialized size as not yet computed, so the next size query
 * recomputes it rather than reusing a stale value.
 */
public IndexTabReq() {clear();}public IndexTabReq clear() {
    this.cachedSize = -1;
    return this;
}


        /**
         * Because there are no known fields, every nonzero tag goes to parseUnknownField, which
         * consumes that field's bytes. The loop ends on tag 0, which readTag returns at the end of
         * the input or of a pushed limit, or when parseUnknownField returns false.
         */
        public IndexTabReq readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: 
                            return this;
                }if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }

            }while(true);
        }

        /**
         * Both values are constants with no dependence on instance state. The max value 7134 is
         * the same one IndexTabResp returns, and the min value here, 1035, is one lower than the
         * 1036 IndexTabResp returns.
         */
        public Uint32 getMaxType() { return Uint32.toUInt(7134);}public Uint32 getMinType() { return Uint32.toUInt(1035);
        }

        /**
         * Keeps whatever EntMessageNano.toString produces and only substitutes the class name when
         * that result is null or empty.
         */
        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "IndexTabReq";
            }
            return cls;
        }
    }  public

    static
    final class IndexTabResp
            extends EntMessageNano {
        /**
         * Response for the index tab. Field numbers follow the writeTo order, not the declaration
         * order: tabType 1, tabName 2, allCoin 3, allCash 4, earnedCoinToday 5, leftCoinToday 6,
         * btnLocked 7, timeStamp 8, items 9 and lockedTimes 10.
         */
        public int lockedTimes;
        public long timeStamp;
        public String tabName;
        public int leftCoinToday;
        public int btnLocked;
        public int allCoin;
        public int earnedCoinToday;
        public int allCash;
        public int tabType;
        /**
         * Repeated field 9, one TaskConfig per wire occurrence. clear() points it at the shared
         * zero-length array instead of null, and readFrom replaces it with a new, longer array
         * rather than writing into the existing one.
         */
        public TaskConfig[] items;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public IndexTabResp() {
            clear();
        }

        /**
         * The values set here are exactly the ones writeTo leaves out (0, 0L, "" and an empty
         * array), so a message read back from the wire keeps these defaults for every field the
         * sender omitted.
         */
        public IndexTabResp clear() {
            this.tabType = 0;
            this.tabName = "";
            this.allCoin = 0;
            this.allCash = 0;
            this.earnedCoinToday = 0;
            this.leftCoinToday = 0;
            this.btnLocked = 0;
            this.timeStamp = 0L;
            this.items = TaskConfig.emptyArray();
            this.lockedTimes = 0;
            this.cachedSize = -1;
            return this;
        }



        /**
         * Fields go out in ascending field-number order, and each one is written only when it
         * differs from its default. A field set back to zero therefore vanishes from the output,
         * and the receiver cannot tell it from a field that was never set.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.tabType != 0) {
                output.writeInt32(1, this.tabType);
            }
            // tabName must not be null here, since equals is called on it directly; clear() and
            // readFrom both leave it as a non-null string.
            if (!this.tabName.equals("")) {
                output.writeString(2, this.tabName);
            }
            if (this.allCoin != 0) {
                output.writeInt32(3, this.allCoin);
            }
            if (this.allCash != 0) {
                output.writeInt32(4, this.allCash);
            }
            if (this.earnedCoinToday != 0) {
                output.writeInt32(5, this.earnedCoinToday);
            }
            if (this.leftCoinToday != 0) {
                output.writeInt32(6, this.leftCoinToday);
            }
            if (this.btnLocked != 0) {
                output.writeInt32(7, this.btnLocked);
            }
            // Written as a 64-bit varint. A value of 1,000,000,000,000 needs 40 bits, so it takes
            // six varint bytes plus one tag byte.
            if (this.timeStamp != 0L) {
                output.writeInt64(8, this.timeStamp);
            }
            // Each non-null element becomes its own length-delimited entry with tag 74, one after
            // another. A null slot is skipped, so an array of three with one null writes two
            // entries and reads back as length two.
            if ((this.items != null) && (this.items.length > 0)) {
                for (int i = 0; i < this.items.length; i++) {
                    TaskConfig element = this.items[i];
                    if (element != null) { output.writeMessage(9, element);
                    }
                }
            }
            if (this.lockedTimes != 0) {
                output.writeInt32(10, this.lockedTimes);
            }
            // Calling the superclass after the own fields lets EntMessageNano append anything it
            // holds after field 10.
            super.writeTo(output);
        }

        /**
         * Must count exactly the bytes writeTo emits, field for field, because a parent message
         * writes this size as the length prefix before the body. Example: tabType 1 alone gives 1
         * tag byte plus 1 value byte, so 2; tabType -1 gives 11, since a negative int32 is
         * sign-extended to a ten-byte varint.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.tabType != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.tabType);
            }
            if (!this.tabName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.tabName);
            }
            if (this.allCoin != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.allCoin);
            }
            if (this.allCash != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.allCash);
            }
            if (this.earnedCoinToday != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.earnedCoinToday);
            }
            if (this.leftCoinToday != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.leftCoinToday);
            }
            if (this.btnLocked != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.btnLocked);
            }
            if (this.timeStamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, this.timeStamp);
            }
            // Null elements are skipped here too, matching writeTo. A TaskConfig with only title
            // "ab" has a body of 4 bytes (tag, length, 2 characters), so computeMessageSize adds 1
            // tag byte, 1 length byte and the 4 body bytes, which is 6.
            if ((this.items != null) && (this.items.length > 0)) {
                for (int i = 0; i < this.items.length; i++) {
                    TaskConfig element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(9, element);
                    }
                }
            }
            if (this.lockedTimes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.lockedTimes);
            }
            return size;
        }


        /**
         * Each tag is the field number shifted left by three, OR'd with the wire type: 8 is field
         * 1 as a varint, 18 is field 2 length-delimited, 74 is field 9 length-delimited and 80 is
         * field 10 as a varint. When a scalar tag appears twice, the later value overwrites the
         * earlier one.
         */
        public IndexTabResp readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                int arrayLength;
                int i;
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.tabType = input.readInt32();
                        continue;
                    case 18:
                        this.tabName = input.readString();
                        continue;
                    case 24:
                        this.allCoin = input.readInt32();
                        continue;
                    case 32:
                        this.allCash = input.readInt32();
                        continue;
                    case 40:
                        this.earnedCoinToday = input.readInt32();
                        continue;
                    case 48:
                        this.leftCoinToday = input.readInt32();
                        continue;
                    case 56:
                        this.btnLocked = input.readInt32();
                        continue;
                    case 64:
                        this.timeStamp = input.readInt64();
                        continue;
                    case 74:
                        // The tag has already been consumed; this call counts how many entries
                        // with tag 74 follow in an unbroken run, this one included, and returns
                        // the input to its position. If items already holds 2 and the wire carries
                        // 3 consecutive entries, arrayLength is 3 and the new array has 5 slots.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        // Starting i at the current length makes this run append to items, so
                        // items spread over two separate runs in the message are joined into one
                        // array.
                        i = this.items == null ? 0 : this.items.length;

                        // Allocating the full length first and copying the old elements leaves the
                        // old array untouched until the assignment below replaces it.
                        TaskConfig[] newArray = new TaskConfig[arrayLength + i];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by a call to readTag(), the same
                        // call the outer loop uses to take a tag, which steps past the repeated tag
                        // of the next element in the run.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TaskConfig();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last element is read outside the loop with no readTag after it, so
                        // the tag that follows the run is left for the outer loop to dispatch.
                        newArray[i] = new TaskConfig();
                        input.readMessage(newArray[i]);
                        this.items = newArray;
                        continue;
                    case 80:
                        this.lockedTimes = input.readInt32();
                        continue;
                }
                // Tags not matched above, including known field numbers carrying an unexpected
                // wire type, are skipped by parseUnknownField; a false return stops parsing with
                // the fields read so far kept.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        /**
         * Returns the same max value as IndexTabReq; the min value below differs from the
         * request's by one.
         */
        public Uint32 getMaxType() { return Uint32.toUInt(7134); }

        public Uint32 getMinType() { return Uint32.toUInt(1036);
        }

        /**
         * Falls back to a fixed label only when the superclass string is null or empty.
         */
        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "IndexTabrRsp";
            }
            return cls;
        }
    }

    /**
     * Element type of IndexTabResp.items with five string fields, numbered 1 to 5 in declaration
     * order. It defines neither getMaxType nor getMinType and is only reached nested inside a
     * parent message.
     */
    final
    class TaskConfig
            extends EntMessageNano {
        /**
         * Lazily created zero-length array shared by every TaskConfig owner through emptyArray();
         * being empty, it has no slots anyone could overwrite.
         */
        private static volatile TaskConfig[] cache;
        public String title;
        public String titleBack;
        public String img;
        public String url;
        public String btnDesc;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Double-checked lazy initialization: the volatile read skips the lock once the array
         * exists, and the second check under InternalNano.LAZY_INIT_LOCK keeps two racing threads
         * from both assigning a new array.
         */
        public static TaskConfig[] emptyArray() {
            if (cache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new TaskConfig[0];

                }

            }
            return cache;
        }

        public TaskConfig() {
            clear();
        }

        /**
         * Every string is reset to "" rather than null, which writeTo and computeSerializedSize
         * depend on, because both call equals on each field.
         */
        public TaskConfig clear() {
            this.title = "";
            this.titleBack = "";
            this.img = "";
            this.url = "";
            this.btnDesc = "";
            this.cachedSize = -1;
            return this;
        }


        /**
         * Each string is written only when non-empty. As a result, a TaskConfig whose strings are
         * all empty has an empty body, and the parent writes it as just its tag and a zero length.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.title.equals("")) {
                output.writeString(1, this.title);
            }
            if (!this.titleBack.equals("")) {
                output.writeString(2, this.titleBack);
            }
            if (!this.img.equals("")) {
                output.writeString(3, this.img);
            }
            if (!this.url.equals("")) {
                output.writeString(4, this.url);
            }
            if (!this.btnDesc.equals("")) {
                output.writeString(5, this.btnDesc);
            }
            super.writeTo(output);
        }

        /**
         * A string costs its tag byte, a varint length and its UTF-8 bytes: title "ab" gives 1 + 1
         * + 2 = 4. This total must stay equal to what writeTo writes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
            }
            if (!this.titleBack.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.titleBack);
            }
            if (!this.img.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.img);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.url);
            }
            if (!this.btnDesc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.btnDesc);
            }
            return size;
        }

        /**
         * Tags 10, 18, 26, 34 and 42 are fields 1 to 5 with wire type 2. When this runs through a
         * parent's readMessage, the input is limited to the element's length prefix, so readTag
         * returns 0 at that limit and the loop returns without reading into the parent's next
         * field.
         */
        public TaskConfig readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.title = input.readString();
                        continue;
                    case 18:
                        this.titleBack = input.readString();
                        continue;
                    case 26:
                        this.img = input.readString();
                        continue;
                    case 34:
                        this.url = input.readString();
                        continue;
                    case 42:
                        this.btnDesc = input.readString();
                        continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "TaskConfig";
            }
            return cls;
        }
    }

    /**
     * Request with no fields of its own, handled the same way as IndexTabReq: every incoming tag
     * is skipped, and nothing beyond EntMessageNano's own output is written.
     */
    final
    class ProgressBarReq
            extends EntMessageNano {
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ProgressBarReq() {
            clear();
        }

        public ProgressBarReq clear() {
            this.cachedSize = -1;
            return this;
        }

        /**
         * Every nonzero tag is skipped through parseUnknownField, and both exits return this.
         */
        public ProgressBarReq readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: 
                            return this;
                }if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }

            }while(true);
        }

        /**
         * The max value 7313 is the one shared by all the progress bar, accelerate, unlock and
         * video classes here; only the min value tells them apart, 5 for this request.
         */
        public Uint32 getMaxType() { return Uint32.toUInt(7313);}public Uint32 getMinType() { return Uint32.toUInt(5);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "ProgressBarReq";
            }
            return cls;
        }
    } public

    static
    final class ProgressBarResp
            extends EntMessageNano {
        /**
         * Response for the progress bar. In writeTo order the fields are code 1, message 2,
         * progress 3, rewardIndex 4 and nodes 5, which is not the order declared here.
         */
        public int progress;
        public int code;
        public String message;
        public int rewardIndex;
        public TimeNode[] nodes;


        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ProgressBarResp() {
            clear();
        }

        /**
         * nodes starts as the shared empty TimeNode array, so it is never null after construction.
         */
        public ProgressBarResp clear() {
            this.code = 0;
            this.message = "";
            this.progress = 0;
            this.rewardIndex = 0;
            this.nodes = TimeNode.emptyArray();
            this.cachedSize = -1;
            return this;
        }


        /**
         * Skips every field at its default value; a response with code 0 and an empty message
         * writes only its nodes and the superclass output.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) { output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.progress != 0) {
                output.writeInt32(3, this.progress);
            }
            if (this.rewardIndex != 0) {
                output.writeInt32(4, this.rewardIndex);
            }
            // Each non-null TimeNode becomes a separate length-delimited entry with tag 42; null
            // slots are skipped.
            if ((this.nodes != null) && (this.nodes.length > 0)) {
                for (int i = 0; i < this.nodes.length; i++) {
                    TimeNode element = this.nodes[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field for field. A TimeNode with time 30 and reward 5 has a 4-byte body
         * (two tag bytes, two value bytes), which counts here as 1 + 1 + 4 = 6.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.progress != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.progress);
            }
            if (this.rewardIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.rewardIndex);
            }
            if ((this.nodes != null) && (this.nodes.length > 0)) {
                for (int i = 0; i < this.nodes.length; i++) {
                    TimeNode element = this.nodes[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }


        /**
         * Tags 8, 18, 24 and 32 are fields 1 to 4; tag 42 is field 5, length-delimited, and holds
         * one TimeNode per entry.
         */
        public ProgressBarResp readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                int arrayLength;
                int i;
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.code = input.readInt32();
                        continue;
                    case 18:
                        this.message = input.readString();
                        continue;
                    case 24:
                        this.progress = input.readInt32();
                        continue;
                    case 32:
                        this.rewardIndex = input.readInt32();
                        continue;
                    case 42:
                        // Counts the unbroken run of tag-42 entries, the current one included.
                        // With nodes already holding 1 and a run of 2, the new array has 3 slots
                        // and the loop below reads one element before the final read after it.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        i = this.nodes == null ? 0 : this.nodes.length;

                        TimeNode[] newArray = new TimeNode[arrayLength + i];
                        if (i != 0) {
                            System.arraycopy(this.nodes, 0, newArray, 0, i);
                        }
                        // Each element but the last is followed by readTag() to step past the next
                        // element's repeated tag; the last is read after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TimeNode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The final element has no readTag after it, so the next tag in the input
                        // still reaches the outer switch.
                        newArray[i] = new TimeNode();
                        input.readMessage(newArray[i]);
                        this.nodes = newArray;
                        continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        public Uint32 getMinType() { return Uint32.toUInt(6);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "ProgressBarResp";
            }
            return cls;
        }
    }

    // 节点
    final
    class TimeNode
            extends EntMessageNano {
        /**
         * Element type of ProgressBarResp.nodes with two int32 fields: time is field 1 and reward
         * is field 2. Its cache holds the shared zero-length array, created lazily under
         * InternalNano.LAZY_INIT_LOCK in the same way as TaskConfig's.
         */
        private static volatile TimeNode[] cache;
        public int time;
        public int reward;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * The volatile field lets readers that see a non-null value skip the lock, while the
         * recheck under the lock makes sure only one array is ever assigned.
         */
        public static TimeNode[] emptyArray() {
            if (cache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new TimeNode[0];

                }

            }
            return cache;
        }

        public TimeNode() {
            clear();
        }

        /**
         * Both ints go back to 0, the value writeTo omits.
         */
        public TimeNode clear() {
            this.time = 0;
            this.reward = 0;
            this.cachedSize = -1;
            return this;
        }


        /**
         * Each int is written only when nonzero, so a node with time 0 and reward 0 has an empty
         * body.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.time != 0) {
                output.writeInt32(1, this.time);
            }
            if (this.reward != 0) {
                output.writeInt32(2, this.reward);
            }
            super.writeTo(output);
        }

        /**
         * Each nonzero int adds one tag byte plus its varint length: time 300 takes two varint
         * bytes, so 3 in total.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.time != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.time);
            }
            if (this.reward != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.reward);
            }
            return size;
        }

        /**
         * Tag 8 is field 1 and tag 16 is field 2, both varints. Any other tag is skipped, and the
         * loop ends at the parent's length limit, where readTag returns 0.
         */
        public TimeNode readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.time = input.readInt32();
                        continue;
                    case 16:
                        this.reward = input.readInt32();
                        continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "TimeNode";
            }
            return cls;
        }
    }

    /**
     * Field-less request whose readFrom skips every tag; its min value is 7.
     */
    final
    class ProgressBarRewardReq
            extends EntMessageNano {
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ProgressBarRewardReq() {
            clear();
        }

        public ProgressBarRewardReq clear() {
            this.cachedSize = -1;
            return this;
        }


        /**
         * Returns on tag 0 or when parseUnknownField reports false.
         */
        public ProgressBarRewardReq readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: 
                            return this;
                }if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }

            }while(true);
        }

        public Uint32 getMaxType() { return Uint32.toUInt(7313);}public Uint32 getMinType() { return Uint32.toUInt(7);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "ProgressBarRewardReq";
            }
            return cls;
        }
    } public

    static
    final class ProgressBarRewardResp
            extends EntMessageNano {
        /**
         * Response to the progress bar reward call. Wire numbers follow writeTo: code 1, message
         * 2, hasReward 3, isLast 4, hasAd 5, adId 6 and adCoin 7.
         */
        public boolean hasReward;
        public boolean isLast;
        public int code;
        public String message;
        public int adCoin;
        public boolean hasAd;
        public int adId;


        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ProgressBarRewardResp() {
            clear();
        }

        /**
         * The three booleans reset to false, and false is never written, so a receiver reads any
         * absent flag as false.
         */
        public ProgressBarRewardResp clear() {
            this.code = 0;
            this.message = "";
            this.hasReward = false;
            this.isLast = false;
            this.hasAd = false;
            this.adId = 0;
            this.adCoin = 0;
            this.cachedSize = -1;
            return this;
        }


        /**
         * Booleans are written only when true, so each one present on the wire carries the value
         * 1.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) { output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.hasReward) {
                output.writeBool(3, this.hasReward);
            }
            if (this.isLast) {
                output.writeBool(4, this.isLast);
            }
            if (this.hasAd) {
                output.writeBool(5, this.hasAd);
            }
            if (this.adId != 0) {
                output.writeInt32(6, this.adId);
            }
            if (this.adCoin != 0) {
                output.writeInt32(7, this.adCoin);
            }
            super.writeTo(output);
        }

        /**
         * Kept equal to the bytes writeTo produces. With hasReward, isLast and hasAd all true and
         * every other field at its default, the size is 3 × (1 tag byte + 1 value byte) = 6.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.hasReward) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.hasReward);
            }
            if (this.isLast) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.isLast);
            }
            if (this.hasAd) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.hasAd);
            }
            if (this.adId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.adId);
            }
            if (this.adCoin != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.adCoin);
            }
            return size;
        }


        /**
         * Tags 24, 32 and 40 are fields 3 to 5 read as booleans, where any nonzero varint becomes
         * true; tags 48 and 56 are fields 6 and 7 as int32.
         */
        public ProgressBarRewardResp readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.code = input.readInt32();
                        continue;
                    case 18:
                        this.message = input.readString();
                        continue;
                    case 24:
                        this.hasReward = input.readBool();
                        continue;
                    case 32:
                        this.isLast = input.readBool();
                        continue;
                    case 40:
                        this.hasAd = input.readBool();
                        continue;
                    case 48:
                        this.adId = input.readInt32();
                        continue;
                    case 56:
                        this.adCoin = input.readInt32();
                        continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        public Uint32 getMinType() { return Uint32.toUInt(8);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "ProgressBarRewardResp";
            }
            return cls;
        }
    }


    /**
     * Field-less request whose readFrom skips every tag; its min value is 9.
     */
    final
    class ProgressBarExitReq
            extends EntMessageNano {
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ProgressBarExitReq() {
            clear();
        }

        public ProgressBarExitReq clear() {
            this.cachedSize = -1;
            return this;
        }


        /**
         * Skips unknown fields until tag 0 or until parseUnknownField returns false.
         */
        public ProgressBarExitReq readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: 
                            return this;
                }if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }

            }while(true);
        }

        public Uint32 getMaxType() { return Uint32.toUInt(7313);}public Uint32 getMinType() { return Uint32.toUInt(9);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "ProgressBarExitReq";
            }
            return cls;
        }
    } public

    static
    final class ProgressBarExitResp
            extends EntMessageNano {
        /**
         * Response to the exit call, with code as field 1, message as field 2 and gold as field 3.
         */
        public int code;
        public String message;
        public int gold;


        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ProgressBarExitResp() {
            clear();
        }

        /**
         * Resets all three fields to the defaults that writeTo leaves out.
         */
        public ProgressBarExitResp clear() {
            this.code = 0;
            this.message = "";
            this.gold = 0;
            this.cachedSize = -1;
            return this;
        }


        /**
         * Writes only nonzero ints and a non-empty message, in field order.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) { output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.gold != 0) {
                output.writeInt32(3, this.gold);
            }
            super.writeTo(output);
        }

        /**
         * For code 0, message "ok" and gold 10, the size is 0 + (1 + 1 + 2) + (1 + 1) = 6.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.gold != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.gold);
            }
            return size;
        }


        /**
         * Tags 8, 18 and 24 are fields 1 to 3; a field repeated on the wire keeps its last value.
         */
        public ProgressBarExitResp readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                       return this;
                    case 8:
                       this.code = input.readInt32();
                       continue;
                    case 18:
                       this.message = input.readString();
                       continue;
                    case 24:
                       this.gold = input.readInt32();
                       continue;
                }

                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        public Uint32 getMinType() { return Uint32.toUInt(10);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "ProgressBarExitResp";
            }
            return cls;
        }
    }

    /**
     * Field-less request whose readFrom skips every tag; its min value is 11.
     */
    final
    class AccelerateTaskReq
            extends EntMessageNano {
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public AccelerateTaskReq() {
            clear();
        }

        public AccelerateTaskReq clear() {
            this.cachedSize = -1;
            return this;
        }


        /**
         * Every nonzero tag is consumed by parseUnknownField.
         */
        public AccelerateTaskReq readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: 
                            return this;
                }if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }

            }while(true);
        }

        public Uint32 getMaxType() { return Uint32.toUInt(7313);}public Uint32 getMinType() { return Uint32.toUInt(11);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "AccelerateTaskReq";
            }
            return cls;
        }
    }  public

    static
    final class AccelerateTaskResp
            extends EntMessageNano {
        /**
         * Response listing accelerate tasks; tasks is field 3, repeated, with code as field 1 and
         * message as field 2.
         */
        public AccelerateTask[] tasks;
        public int code;
        public String message;


        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public AccelerateTaskResp() {
            clear();
        }

        /**
         * tasks starts as the shared empty AccelerateTask array rather than null.
         */
        public AccelerateTaskResp clear() {
            this.code = 0;
            this.message = "";
            this.tasks = AccelerateTask.emptyArray();
            this.cachedSize = -1;
            return this;
        }


        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) { output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Writes each non-null task as its own length-delimited entry with tag 26; null slots
            // are skipped, as in computeSerializedSize.
            if ((this.tasks != null) && (this.tasks.length > 0)) {
                for (int i = 0; i < this.tasks.length; i++) {
                    AccelerateTask element = this.tasks[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Each task adds a tag byte, a varint length and the body size that its own
         * computeSerializedSize reports.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if ((this.tasks != null) && (this.tasks.length > 0)) {
                for (int i = 0; i < this.tasks.length; i++) {
                    AccelerateTask element = this.tasks[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }


        /**
         * Tags 8 and 18 are code and message; tag 26 begins a run of repeated tasks that is
         * appended to any tasks already held.
         */
        public AccelerateTaskResp readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                int arrayLength;
                int i;
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.code = input.readInt32();
                        continue;
                    case 18:
                        this.message = input.readString();
                        continue;
                    case 26:
                        // With no tasks held and a run of 4 entries, the new array has 4 slots:
                        // the loop reads 3, each followed by readTag, and the line after it reads
                        // the fourth.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        i = this.tasks == null ? 0 : this.tasks.length;

                        AccelerateTask[] newArray = new AccelerateTask[arrayLength + i];
                        if (i != 0) {
                            System.arraycopy(this.tasks, 0, newArray, 0, i);
                        }
                        // Each element but the last is followed by readTag() to step past the next
                        // element's repeated tag; the last is read after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AccelerateTask();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Leaving out the trailing readTag keeps the tag that follows the run
                        // available to the outer loop.
                        newArray[i] = new AccelerateTask();
                        input.readMessage(newArray[i]);
                        this.tasks = newArray;
                        continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        public Uint32 getMinType() { return Uint32.toUInt(12);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "AccelerateTaskResp";
            }
            return cls;
        }
    }


    /**
     * Element type of AccelerateTaskResp.tasks. Wire numbers are type 1, name 2, content 3,
     * doneCount 4, count 5, unit 6, btnText 7 and jumpUri 8. It defines neither getMaxType nor
     * getMinType.
     */
    final
    class AccelerateTask
            extends EntMessageNano {
        /**
         * Shared zero-length array handed out by emptyArray().
         */
        private static volatile AccelerateTask[] cache;
        public String content;
        public int doneCount;
        public int count;
        public String unit;
        public String btnText;
        public String jumpUri;
        public int type;
        public String name;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Same lazy double-checked pattern as the other element types, guarded by the library-wide
         * InternalNano.LAZY_INIT_LOCK.
         */
        public static AccelerateTask[] emptyArray() {
            if (cache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new AccelerateTask[0];

                }

            }
            return cache;
        }

        public AccelerateTask() {
            clear();
        }

        /**
         * Strings become "" and ints 0, so no field is null when writeTo calls equals on it.
         */
        public AccelerateTask clear() {
            this.type = 0;
            this.name = "";
            this.content = "";
            this.doneCount = 0;
            this.count = 0;
            this.unit = "";
            this.btnText = "";
            this.jumpUri = "";
            this.cachedSize = -1;
            return this;
        }


        /**
         * Writes in field-number order, skipping zero ints and empty strings.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0) { output.writeInt32(1, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (!this.content.equals("")) {
                output.writeString(3, this.content);
            }
            if (this.doneCount != 0) {
                output.writeInt32(4, this.doneCount);
            }
            if (this.count != 0) {
                output.writeInt32(5, this.count);
            }
            if (!this.unit.equals("")) {
                output.writeString(6, this.unit);
            }
            if (!this.btnText.equals("")) {
                output.writeString(7, this.btnText);
            }
            if (!this.jumpUri.equals("")) {
                output.writeString(8, this.jumpUri);
            }
            super.writeTo(output);
        }

        /**
         * Must match writeTo exactly, since AccelerateTaskResp uses this value as the length
         * prefix for each task. Type 2 and name "go" give 2 + 4 = 6.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (!this.content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.content);
            }
            if (this.doneCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.doneCount);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.count);
            }
            if (!this.unit.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.unit);
            }
            if (!this.btnText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.btnText);
            }
            if (!this.jumpUri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.jumpUri);
            }
            return size;
        }


        /**
         * Tags 8, 32 and 40 are the varint fields 1, 4 and 5; tags 18, 26, 50, 58 and 66 are the
         * string fields 2, 3, 6, 7 and 8. Reading stops at tag 0, which a parent's length limit
         * produces.
         */
        public AccelerateTask readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.type = input.readInt32();
                        continue;
                    case 18:
                        this.name = input.readString();
                        continue;
                    case 26:
                        this.content = input.readString();
                        continue;
                    case 32:
                        this.doneCount = input.readInt32();
                        continue;
                    case 40:
                        this.count = input.readInt32();
                        continue;
                    case 50:
                        this.unit = input.readString();
                        continue;
                    case 58:
                        this.btnText = input.readString();
                        continue;
                    case 66:
                        this.jumpUri = input.readString();
                        continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "AccelerateTask";
            }
            return cls;
        }
    }

    /**
     * Message with type as field 1 and two strings, carrying its own getMaxType/getMinType pair
     * with min value 14.
     */
    final
    class UnlockUnicast
            extends EntMessageNano {
        public int type;
        public String toastText;
        public String userId;


        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public UnlockUnicast() {
            clear();
        }

        /**
         * All three fields go back to the defaults that writeTo omits.
         */
        public UnlockUnicast clear() {
            this.type = 0;
            this.userId = "";
            this.toastText = "";
            this.cachedSize = -1;
            return this;
        }


        /**
         * userId is field 2 and toastText field 3, whatever order clear() sets them in.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0) { output.writeInt32(1, this.type);
            }
            if (!this.userId.equals("")) {
                output.writeString(2, this.userId);
            }
            if (!this.toastText.equals("")) {
                output.writeString(3, this.toastText);
            }
            super.writeTo(output);
        }

        /**
         * Counts the same three fields that writeTo emits: for type 1 and userId "u1", it gives 2
         * + 4 = 6.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.userId);
            }
            if (!this.toastText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.toastText);
            }
            return size;
        }


        /**
         * Tag 8 is type, tag 18 is userId and tag 26 is toastText; all other tags are skipped.
         */
        public UnlockUnicast readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.type = input.readInt32();
                        continue;
                    case 18:
                        this.userId = input.readString();
                        continue;
                    case 26:
                        this.toastText = input.readString();
                        continue;
                }

                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        public Uint32 getMinType() { return Uint32.toUInt(14);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "UnlockUnicast";
            }
            return cls;
        }
    }

    /**
     * Request that, unlike the field-less requests here, carries fields and writes them itself:
     * watchTime is field 1, resId field 2 and allTime field 3.
     */
    final
    class WatchVideoUploadReq
            extends EntMessageNano {
        public int allTime;
        public int watchTime;
        public long resId;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public WatchVideoUploadReq() {
            clear();
        }

        /**
         * All three reset to zero, which writeTo leaves out.
         */
        public WatchVideoUploadReq clear() {
            this.watchTime = 0;
            this.resId = 0L;
            this.allTime = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Ints and the long are written only when nonzero, so a request with every value zero
         * sends no field bytes of its own.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.watchTime != 0) { output.writeInt32(1, this.watchTime);
            }
            if (this.resId != 0L) {
                // resId is a long, written with writeInt64 and sized with computeInt64Size, the
                // same pair used for timeStamp in IndexTabResp.
                output.writeInt64(2, this.resId);
            }
            if (this.allTime != 0) {
                output.writeInt32(3, this.allTime);
            }
            super.writeTo(output);
        }

        /**
         * With watchTime 60 and resId 1,000,000,000,000, the size is (1 + 1) + (1 + 6) = 9, since
         * 60 fits one varint byte and the long needs 40 bits, which is six bytes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.watchTime != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.watchTime);
            }
            if (this.resId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.resId);
            }
            if (this.allTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.allTime);
            }
            return size;
        }


        /**
         * Tags 8 and 24 are the int32 fields 1 and 3; a repeated tag overwrites the earlier value.
         */
        public WatchVideoUploadReq readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.watchTime = input.readInt32();
                        continue;
                    // Tag 16 is field 2 as a varint and is read with readInt64, as the long field of
                    // IndexTabResp is.
                    case 16:
                        this.resId = input.readInt64();
                        continue;
                    case 24:
                        this.allTime = input.readInt32();
                        continue;
                }

                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        public Uint32 getMinType() { return Uint32.toUInt(15);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "WatchVideoUploadReq";
            }
            return cls;
        }
    } public

    static
    final class WatchVideoUploadResp
            extends EntMessageNano {
        /**
         * Response to the video upload, with status as field 1, url as field 2 and progress as
         * field 3.
         */
        public String url;
        public int status;
        public int progress;


        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public WatchVideoUploadResp() {
            clear();
        }

        /**
         * Resets status and progress to 0 and url to the empty string.
         */
        public WatchVideoUploadResp clear() {
            this.status = 0;
            this.url = "";
            this.progress = 0;
            this.cachedSize = -1;
            return this;
        }


        /**
         * Writes only nonzero ints and a non-empty url, in field order.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.status != 0) { output.writeInt32(1, this.status);
            }
            if (!this.url.equals("")) {
                output.writeString(2, this.url);
            }
            if (this.progress != 0) {
                output.writeInt32(3, this.progress);
            }
            super.writeTo(output);
        }

        /**
         * For status 1 and progress 50, each field takes one tag byte and one value byte, which
         * gives 4.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
            }
            if (this.progress != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.progress);
            }
            return size;
        }


        /**
         * Tags 8, 18 and 24 are fields 1 to 3; unknown tags are skipped until tag 0.
         */
        public WatchVideoUploadResp readFrom(CodedInputByteBufferNano input) throws IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.status = input.readInt32();
                        continue;
                    case 18:
                        this.url = input.readString();
                        continue;
                    case 24:
                        this.progress = input.readInt32();
                        continue;
                }

                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } while (true);
            return this;
        }
        public Uint32 getMaxType() { return Uint32.toUInt(7313); }

        /**
         * Min value 16 within the shared max value 7313, one above WatchVideoUploadReq's 15.
         */
        public Uint32 getMinType() { return Uint32.toUInt(16);
        }

        public String toString() {
            String cls = super.toString();
            if ((cls == null) || (cls.isEmpty())) {
                cls = "WatchVideoUploadResp";
            }
            return cls;
        }
    }
}
