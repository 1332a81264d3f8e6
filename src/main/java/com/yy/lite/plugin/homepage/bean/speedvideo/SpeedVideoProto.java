/*
 * Protocol-buffer nano message classes for a paged list exchange: a request with paging, sort,
 * flag and string-map fields, and a response that carries a result code, a text message, repeated
 * video records, a string map and repeated position records. Each class keeps its defaults in
 * reset, which the constructor calls. writeTo emits only fields that differ from those defaults,
 * and computeSerializedSize must add up exactly the same fields. readFrom loops over wire tags
 * until the input ends, so a field that was never written comes back as its reset default.
 */
package com.yy.lite.plugin.homepage.bean.speedvideo;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

import java.util.Map;

/**
 * The nested classes are implicitly public and static members of this interface, so callers create
 * them with new SpeedVideoProto.GetSpeedVerHotRecommendVideoListReq() and need no outer instance.
 */
public interface SpeedVideoProto {

    /**
     * Outgoing request; getMinType and getMaxType give the pair of type numbers that
     * EntMessageNano uses for this message, and the response shares the same max value.
     */
    final class GetSpeedVerHotRecommendVideoListReq extends EntMessageNano {
        public long requestTime;
        public int pageSize;
        public String lastId;
        public int sortType;
        /**
         * Stays null until a map entry is set or parsed; writeTo and computeSerializedSize skip it
         * while null, so null and an empty map both send nothing.
         */
        public Map<String, String> params;
        public int flags;

        /**
         * Delegates to readFrom, which merges into the current field values rather than clearing
         * them, so call reset first when reusing an instance.
         */
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public GetSpeedVerHotRecommendVideoListReq() {
            reset();
        }

        /**
         * Restores every field to the default that writeTo treats as absent: zero for numbers, ""
         * for lastId and null for params.
         */
        public GetSpeedVerHotRecommendVideoListReq reset() {
            requestTime = 0L;
            pageSize = 0;
            lastId = "";
            sortType = 0;
            params = null;
            flags = 0;
            // In the nano library, -1 marks the cached size as not yet computed, so the next size
            // query calls computeSerializedSize again instead of using a stale length.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in ascending field-number order, and a zero value is skipped
            // because a reader that sees no tag keeps its default of zero anyway.
            if (0 != this.requestTime) {
                output.writeInt64(1, requestTime);
            }

            if (0 != this.pageSize) {
                output.writeInt32(2, pageSize);
            }

            // An empty lastId is not sent; the receiving side's reset default of "" gives the same
            // value.
            if (!this.lastId.equals("")) {
                output.writeString(3, lastId);
            }

            if (0 != this.sortType) {
                output.writeInt32(4, sortType);
            }
            // The field number 5 and the two type codes 9, 9 must match the arguments that
            // computeSerializedSize passes for the same map, or the computed length will not match
            // the bytes written.
            if (this.params != null) {
                InternalNano.serializeMapField(output, this.params, 5, 9, 9);
            }
            if (0 != this.flags) {
                output.writeInt32(6, flags);
            }
            // Whatever the superclass writes comes after all six fields of this message.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds the same fields, under the same conditions, as writeTo; any field added to one
            // method must be added to the other, because the nano runtime uses this total as the
            // message length prefix.
            int size = super.computeSerializedSize();
            if (0 != this.requestTime) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, requestTime);
            }

            if (0 != this.pageSize) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(2, pageSize);
            }
            if (!this.lastId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, lastId);
            }
            if (0 != this.sortType) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(4, sortType);
            }
            if (this.params != null) {
                size += InternalNano.computeMapFieldSize(this.params, 5, 9, 9);
            }

            if (0 != this.flags) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(6, flags);
            }

            return size;
        }

        /**
         * Reads tags until readTag returns 0 at the end of the input. Scalar fields are
         * overwritten each time their tag appears, while map entries are merged into params, so
         * repeated keys keep the last value read.
         */
        public GetSpeedVerHotRecommendVideoListReq readFrom(CodedInputByteBufferNano
                                                                    input) throws IOException {
            // The factory creates the params map the first time an entry arrives, so params stays
            // null when the input carries no field 5.
            MapFactories.MapFactory _map_params_ref = MapFactories.getMapFactory();

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Each case value is the field number shifted left by three bits, ORed with
                    // the wire type. For example, requestTime is field 1 with varint type 0,
                    // giving 1*8+0 = 8, and lastId is field 3 with length-delimited type 2, giving
                    // 3*8+2 = 26.
                    case 8:
                        this.requestTime = input.readInt64();
                        break;
                    case 16:
                        this.pageSize = input.readInt32();
                        break;
                    case 26:
                        this.lastId = input.readString();
                        break;
                    case 32:
                        this.sortType = input.readInt32();
                        break;
                    case 42:
                        // The tags 10 and 18 are the key and value tags inside one map entry:
                        // field 1 and field 2, both length-delimited, so 1*8+2 = 10 and 2*8+2 =
                        // 18.
                        this.params = InternalNano.mergeMapEntry(input, this.params, _map_params_ref, 9, 9, null, 10, 18);
                        break;
                    case 48:
                        this.flags = input.readInt32();
                        break;
                    default:
                        // Any other tag goes to parseUnknownField. When it returns false, parsing
                        // stops and the partly filled message is returned.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }

            }
        }

        /**
         * The request and response return the same max value and min values 170 and 171, so the
         * min value alone tells the two apart.
         */
        public Uint32 getMaxType() {
            return Uint32.toUInt(7202);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(170);
        }

        /**
         * Falls back to the class name when the superclass gives back null or an empty string.
         */
        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "GetSpeedVerHotRecommendVideoListReq";
            }
            return result;
        }
    }

    /**
     * Incoming response to the request above; videoInfos and positions are repeated message fields
     * and extras is a string map.
     */
    final class GetSpeedVerHotRecommendVideoListResp extends EntMessageNano {
        public int resultCode;
        public String message;
        public Videoinfo[] videoInfos;
        public Map<String, String> extras;
        public AdPositions[] positions;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public GetSpeedVerHotRecommendVideoListResp() {
            reset();
        }

        public GetSpeedVerHotRecommendVideoListResp reset() {
            resultCode = 0;
            message = "";
            // The shared zero-length array from getArray is used instead of null, so callers can
            // read videoInfos.length right after reset without a null check.
            videoInfos = Videoinfo.getArray();
            extras = null;
            positions = AdPositions.getArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (0 != this.resultCode) {
                output.writeInt32(1, resultCode);
            }
            if (!this.message.equals("")) {
                output.writeString(2, message);
            }
            // A null array writes nothing. Null elements inside the array are skipped one by one,
            // so the reader may receive fewer records than the array length.
            if (this.videoInfos != null) {
                if (videoInfos.length > 0) {
                    for (int i = 0; i < this.videoInfos.length; i++) {
                        Videoinfo element = this.videoInfos[i];
                        if (element != null) {
                            output.writeMessage(3, element);
                        }
                    }
                }
            }
            if (this.extras != null) {
                InternalNano.serializeMapField(output, this.extras, 4, 9, 9);
            }
            // Each non-null position is written as its own length-delimited record under field 5,
            // after the extras map entries.
            if (this.positions != null) {

                if (this.positions.length > 0) {
                    for (int i = 0; i < this.positions.length; i++) {
                        AdPositions element = this.positions[i];
                        if (element != null) {
                            output.writeMessage(5, element);
                        }
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must follow writeTo field for field, including skipping null array elements, or the
            // length prefix will not match the bytes written.
            int size = super.computeSerializedSize();
            if (0 != this.resultCode) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, resultCode);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }

            if (this.videoInfos != null) {
                if (videoInfos.length > 0) {
                    for (int i = 0; i < this.videoInfos.length; i++) {
                        Videoinfo element = this.videoInfos[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                        }
                    }
                }
            }

            if (this.extras != null) {
                size += InternalNano.computeMapFieldSize(this.extras, 4, 9, 9);
            }

            if (this.positions != null) {

                if (this.positions.length > 0) {
                    for (int i = 0; i < this.positions.length; i++) {
                        AdPositions element = this.positions[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                        }
                    }
                }
            }
            return size;
        }

        /**
         * Repeated fields are appended to whatever arrays are already present, so parsing the same
         * bytes twice without reset doubles videoInfos and positions.
         */
        public GetSpeedVerHotRecommendVideoListResp readFrom(CodedInputByteBufferNano
                                                                     input) throws IOException {
            MapFactories.MapFactory _map_extras_ref = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.resultCode = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 26:
                        // Counts how many field-3 tags follow in a row; the nano library restores
                        // the read position afterwards, so the first element's tag is still the
                        // one just read by the outer loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // Starts writing after the existing elements. For example, with 2 records
                        // already held and 3 new ones in a row, arrayLength is 3, newArray has 5
                        // slots, indices 0 and 1 are copied, and the loop then fills indices 2 and
                        // 3.
                        int i = this.videoInfos == null ? 0 : this.videoInfos.length;
                        Videoinfo[] newArray = new Videoinfo[arrayLength + i];
                        if (i != 0) {
                            // The copy is skipped when i is 0, so the shared empty array from
                            // getArray is replaced and never written into.
                            System.arraycopy(this.videoInfos, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by a call to readTag, which
                        // consumes the tag in front of the next element. The last one skips that
                        // call so the outer loop's readTag reads whatever tag follows. This relies
                        // on arrayLength being at least 1, otherwise newArray[i] below is out of
                        // range.
                        while (i < newArray.length - 1) {
                            newArray[i] = new Videoinfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        // In the example above, this fills index 4 with no trailing readTag.
                        newArray[i] = new Videoinfo();
                        input.readMessage(newArray[i]);
                        this.videoInfos = newArray;
                        break;
                    case 34:
                        this.extras = InternalNano.mergeMapEntry(input, this.extras, _map_extras_ref, 9, 9, null, 10, 18);
                        break;
                    case 42:
                        // Follows the same grow, copy and read pattern as the videoInfos case
                        // above, using field 5's tag 42 (5*8+2).
                        int arrayLength1 = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i1 = this.positions == null ? 0 : this.positions.length;
                        AdPositions[] newArray1 = new AdPositions[arrayLength1 + i1];
                        if (i1 != 0) {
                            System.arraycopy(this.positions, 0, newArray1, 0, i1);
                        }
                        while (i1 < newArray1.length - 1) {
                            newArray1[i1] = new AdPositions();
                            input.readMessage(newArray1[i1]);
                            input.readTag();
                            i1++;
                        }
                        newArray1[i1] = new AdPositions();
                        input.readMessage(newArray1[i1]);
                        // The new array replaces the field only after every element has been read,
                        // so an IOException part-way leaves positions as it was before this case.
                        this.positions = newArray1;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }

            }
        }

        /**
         * Shares the request's max value, with a min value one higher than the request's.
         */
        public Uint32 getMaxType() {
            return Uint32.toUInt(7202);
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(171);
        }

        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "GetSpeedVerHotRecommendVideoListResp";
            }
            return result;
        }
    }

    /**
     * One video record; every field is a string, including duration, viewCount and createTime, so
     * any numeric parsing is left to the caller.
     */
    final class Videoinfo extends EntMessageNano {
        /**
         * Volatile so that the double-checked locking in getArray never exposes the array before
         * the write that creates it is visible to other threads.
         */
        private static volatile Videoinfo[] _emptyArray;
        public String videoId;
        public String title;
        public String coverUrl;
        public String playUrl;
        public String duration;
        public String author;
        public String viewCount;
        public String createTime;
        public String tag;
        public String description;
        public String source;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Creates the shared zero-length array once under the library-wide lock, then returns that
         * same instance on every later call; sharing it is harmless because a zero-length array
         * has no slots to change.
         */
        public static Videoinfo[] getArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Videoinfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Videoinfo() {
            reset();
        }

        /**
         * Every string field defaults to "", which matches the writeTo checks, so a freshly reset
         * record serializes with no fields of its own.
         */
        public Videoinfo reset() {
            videoId = "";
            title = "";
            coverUrl = "";
            playUrl = "";
            duration = "";
            author = "";
            viewCount = "";
            createTime = "";
            tag = "";
            description = "";
            source = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Fields 1 to 11 are written in number order, each only when not empty.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            if (!this.videoId.equals("")) {
                output.writeString(1, videoId);
            }
            if (!this.title.equals("")) {
                output.writeString(2, title);
            }
            if (!this.coverUrl.equals("")) {
                output.writeString(3, coverUrl);
            }
            if (!this.playUrl.equals("")) {
                output.writeString(4, playUrl);
            }
            if (!this.duration.equals("")) {
                output.writeString(5, duration);
            }
            if (!this.author.equals("")) {
                output.writeString(6, author);
            }
            if (!this.viewCount.equals("")) {
                output.writeString(7, viewCount);
            }
            if (!this.createTime.equals("")) {
                output.writeString(8, createTime);
            }
            if (!this.tag.equals("")) {
                output.writeString(9, tag);
            }


            if (!this.description.equals("")) {
                output.writeString(10, description);
            }
            if (!this.source.equals("")) {
                output.writeString(11, source);
            }
            super.writeTo(output);
        }

        /**
         * Each check mirrors the one in writeTo for the same field number.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();

            if (!this.videoId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, videoId);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, title);
            }
            if (!this.coverUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, coverUrl);
            }
            if (!this.playUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, playUrl);
            }
            if (!this.duration.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, duration);
            }
            if (!this.author.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, author);
            }
            if (!this.viewCount.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, viewCount);
            }
            if (!this.createTime.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, createTime);
            }
            if (!this.tag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, tag);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, description);
            }
            if (!this.source.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, source);
            }

            return size;
        }

        /**
         * Every field is length-delimited, so each tag equals its field number times 8 plus 2. For
         * example, description is field 10, giving 82, and source is field 11, giving 90.
         */
        public Videoinfo readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.videoId = input.readString();
                        break;
                    case 18:
                        this.title = input.readString();
                        break;
                    case 26:
                        this.coverUrl = input.readString();
                        break;
                    case 34:
                        this.playUrl = input.readString();
                        break;
                    case 42:
                        this.duration = input.readString();
                        break;
                    case 50:
                        this.author = input.readString();
                        break;
                    case 58:
                        this.viewCount = input.readString();
                        break;
                    case 66:
                        this.createTime = input.readString();
                        break;
                    case 74:
                        this.tag = input.readString();
                        break;
                    case 82:
                        this.description = input.readString();
                        break;
                    case 90:
                        this.source = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }

            }
        }

        /**
         * Returns the class name when the superclass string is null or empty.
         */
        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "Videoinfo";
            }
            return result;
        }
    }

    /**
     * A record with one int field, used as the element type of the response's positions array.
     */
    final class AdPositions extends EntMessageNano {
        /**
         * Plays the same role as the shared empty array in Videoinfo and is returned by getArray.
         */
        private static volatile AdPositions[] cachedArray;
        public int position;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public static AdPositions[] getArray() {
            if (cachedArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedArray == null) {
                        cachedArray = new AdPositions[0];
                    }
                }
            }
            return cachedArray;
        }

        public AdPositions() {
            reset();
        }

        /**
         * A position of 0 is the default, so after a round trip a record holding 0 cannot be told
         * apart from one that sent no position.
         */
        public AdPositions reset() {
            position = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            // Skips zero, so a record at position 0 serializes with no fields of its own.
            if (0 != this.position) {
                output.writeInt32(1, position);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (0 != this.position) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, position);
            }
            return size;
        }

        /**
         * Only tag 8 (field 1 with varint type 0) is recognised here; any other tag goes to
         * parseUnknownField.
         */
        public AdPositions readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.position = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Same fallback as the other classes: the class name when the superclass string is null or
         * empty.
         */
        @Override
        public String toString() {
            String result = super.toString();
            if (result == null || result.isEmpty()) {
                return "AdPositions";
            }
            return result;
        }
    }
}
