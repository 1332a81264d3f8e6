/*
 * Defines protobuf-nano messages for video lookups: a single-video query, paged video lists,
 * home-page video pages, and a zero-result search reply that groups videos into collections. Each
 * class keeps its state in public fields, and clear() resets them to zero, empty strings or shared
 * empty arrays. writeTo and computeSerializedSize emit only non-default fields, in the same order
 * and under the same tags, and parseFields reads tags back until the input ends. VideoInfo is
 * nested in both page responses and in CollectionInfo, and CollectionInfo is nested in
 * ZeroSearchPageResp, so writing an outer message first asks each inner one for its size. Every
 * request and response class also returns a fixed pair of Uint32 type values: 7203 as the max, and
 * its own min from 21 to 28.
 */
package com.yy.lite.video.proto;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

/**
 * Classes declared inside an interface are implicitly public and static, so each message is
 * created as VideoProtos.VideoInfo and so on, without an enclosing instance.
 */
public interface VideoProtos {

  /**
   * Holds one video in twenty-one scalar and string fields. It is the element type of every video
   * list in this interface, and unlike the request and response classes it has no type-value
   * methods.
   */
  final class VideoInfo extends EntMessageNano {
    /**
     * One zero-length array shared by every caller. It is volatile so that, once the
     * double-checked write in emptyArray publishes it, other threads see the finished array.
     */
    private static volatile VideoInfo[] EMPTY_ARRAY;
    /**
     * Creates the shared array on first use, using double-checked locking on the library's
     * lazy-init lock. The list messages assign it in clear(), so their video arrays start non-null
     * without a new allocation per message.
     */
    public static VideoInfo[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new VideoInfo[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    /**
     * Int64 field 1, tag 8. It is written as a varint only when non-zero, so a reader cannot tell
     * a zero uid from a missing one: both read back as 0.
     */
    public long uid;
    public long channelId;
    /**
     * All string fields must stay non-null. writeTo and computeSerializedSize call equals on them,
     * so a null here throws NullPointerException during serialisation; clear() sets each one to
     * "".
     */
    public String title;
    public String coverUrl;
    public String playUrl;
    public String anchorName;
    public String anchorAvatar;
    public String tag;
    public int quality;
    public int definition;
    public long playCount;
    public long likeCount;
    public long commentCount;
    public long createTime;
    public String summary;
    public int status;
    public long duration;
    /**
     * rank, category, extra and flag use field numbers 30, 35, 36 and 37, so their tags are 240,
     * 280, 290 and 296: field number times eight, plus 2 for the length-delimited string.
     */
    public int rank;
    public int category;
    public String extra;
    public int flag;

    /**
     * Delegates to parseFields without clearing first. Parsing into a reused instance therefore
     * overwrites only the fields present in the input and leaves every other field as it was.
     */
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public VideoInfo() {
      // Starts every field at its default, so the non-null rule for strings holds from
      // construction.
      clear();
    }

    public VideoInfo clear() {
      uid = 0L;
      channelId = 0L;
      title = "";
      coverUrl = "";
      playUrl = "";
      anchorName = "";
      anchorAvatar = "";
      tag = "";
      quality = 0;
      definition = 0;
      playCount = 0L;
      likeCount = 0L;
      commentCount = 0L;
      createTime = 0L;
      summary = "";
      status = 0;
      duration = 0L;
      rank = 0;
      category = 0;
      extra = "";
      flag = 0;
      // -1 marks the cached serialized size as not yet computed, so the next getSerializedSize
      // call recomputes it for the reset fields.
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the fields in ascending field number, skipping zeros and empty strings, then lets the
     * base class append its own output. computeSerializedSize must test exactly the same
     * conditions, or the length prefix that an enclosing message writes for this one will not
     * match the bytes that follow.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (uid != 0L) {
        output.writeInt64(1, uid);
      }
      if (channelId != 0L) {
        output.writeInt64(2, channelId);
      }
      // Example: title "abc" is written as key byte 26, length byte 3 and the three UTF-8 bytes,
      // five bytes in all.
      if (!title.equals("")) {
        output.writeString(3, title);
      }
      if (!coverUrl.equals("")) {
        output.writeString(4, coverUrl);
      }
      if (!playUrl.equals("")) {
        output.writeString(5, playUrl);
      }
      if (!anchorName.equals("")) {
        output.writeString(6, anchorName);
      }
      if (!anchorAvatar.equals("")) {
        output.writeString(7, anchorAvatar);
      }
      if (!tag.equals("")) {
        output.writeString(8, tag);
      }
      if (quality != 0) {
        output.writeInt32(9, quality);
      }
      if (definition != 0) {
        output.writeInt32(10, definition);
      }
      if (playCount != 0L) {
        output.writeInt64(11, playCount);
      }
      if (likeCount != 0L) {
        output.writeInt64(12, likeCount);
      }
      if (commentCount != 0L) {
        output.writeInt64(13, commentCount);
      }
      if (createTime != 0L) {
        output.writeInt64(14, createTime);
      }
      if (!summary.equals("")) {
        output.writeString(15, summary);
      }
      // From field 16 on, the key (128 and above) no longer fits in one varint byte, so each
      // present field from here down costs one byte more than fields 1 to 15.
      if (status != 0) {
        output.writeInt32(16, status);
      }
      if (duration != 0L) {
        output.writeInt64(17, duration);
      }
      if (rank != 0) {
        output.writeInt32(30, rank);
      }
      if (category != 0) {
        output.writeInt32(35, category);
      }
      if (!extra.equals("")) {
        output.writeString(36, extra);
      }
      if (flag != 0) {
        output.writeInt32(37, flag);
      }
      super.writeTo(output);
    }

    /**
     * Sums the same terms that writeTo emits, starting from the base class's share. Example: with
     * only uid = 5 set, this adds one key byte and one varint byte, so the result is 2 plus the
     * base size.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (uid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, uid);
      }
      if (channelId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, channelId);
      }
      if (!title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, title);
      }
      if (!coverUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, coverUrl);
      }
      if (!playUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, playUrl);
      }
      if (!anchorName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, anchorName);
      }
      if (!anchorAvatar.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, anchorAvatar);
      }
      if (!tag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, tag);
      }
      // A negative int32 is sign-extended to 64 bits, so computeInt32Size counts ten bytes for it,
      // matching the ten bytes writeInt32 writes.
      if (quality != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, quality);
      }
      if (definition != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, definition);
      }
      if (playCount != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, playCount);
      }
      if (likeCount != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(12, likeCount);
      }
      if (commentCount != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, commentCount);
      }
      if (createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, createTime);
      }
      if (!summary.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, summary);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, status);
      }
      if (duration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(17, duration);
      }
      if (rank != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(30, rank);
      }
      if (category != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(35, category);
      }
      if (!extra.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(36, extra);
      }
      if (flag != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(37, flag);
      }
      return size;
    }

    /**
     * Loops until readTag returns 0 at the end of the input. Each known tag stores its value, so a
     * field that appears twice keeps the value read last.
     */
    public VideoInfo parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // Each case label is the field number shifted left by three plus the wire type. For
        // example, 8 is field 1 as a varint, 26 is field 3 length-delimited, and 122 is field 15
        // length-delimited.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Any tag not listed below goes to parseUnknownField. A false result stops parsing and
            // keeps the fields already set.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            uid = input.readInt64();
            break;
          }
          case 16: {
            channelId = input.readInt64();
            break;
          }
          case 26: {
            title = input.readString();
            break;
          }
          case 34: {
            coverUrl = input.readString();
            break;
          }
          case 42: {
            playUrl = input.readString();
            break;
          }
          case 50: {
            anchorName = input.readString();
            break;
          }
          case 58: {
            anchorAvatar = input.readString();
            break;
          }
          case 66: {
            // The local int tag shadows the tag field here, so the field must be reached through
            // this; a bare tag would refer to the int local and the String assignment would not
            // compile.
            this.tag = input.readString();
            break;
          }
          case 72: {
            quality = input.readInt32();
            break;
          }
          case 80: {
            definition = input.readInt32();
            break;
          }
          case 88: {
            playCount = input.readInt64();
            break;
          }
          case 96: {
            likeCount = input.readInt64();
            break;
          }
          case 104: {
            commentCount = input.readInt64();
            break;
          }
          case 112: {
            createTime = input.readInt64();
            break;
          }
          case 122: {
            summary = input.readString();
            break;
          }
          case 128: {
            status = input.readInt32();
            break;
          }
          case 136: {
            duration = input.readInt64();
            break;
          }
          // 240 is field 30 as a varint. Any tag for field numbers 18 to 29 or 31 to 34 matches no
          // case and goes to the default branch.
          case 240: {
            rank = input.readInt32();
            break;
          }
          case 280: {
            category = input.readInt32();
            break;
          }
          case 290: {
            extra = input.readString();
            break;
          }
          case 296: {
            flag = input.readInt32();
            break;
          }
        }
      }
    }

      /**
       * Returns a fixed literal when the base class yields null or an empty string, so log output
       * never has a blank message name.
       */
      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "Videoinfo" : superToString;
      }
  }

  /**
   * Carries two scalars: type (field 1, tag 8) and videoId (field 2, tag 16). Both are left out
   * when zero, so an all-default request serialises to only what the base class writes.
   */
  final class QueryOneReq extends EntMessageNano {
    public int type;
    public long videoId;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public QueryOneReq() {
      clear();
    }

    public QueryOneReq clear() {
      type = 0;
      videoId = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (videoId != 0L) {
        output.writeInt64(2, videoId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (videoId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, videoId);
      }
      return size;
    }

    /**
     * Only tags 8 and 16 are read; the default branch skips any other tag, so input carrying extra
     * fields still fills the two known ones.
     */
    public QueryOneReq parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            type = input.readInt32();
            break;
          }
          case 16: {
            videoId = input.readInt64();
            break;
          }
        }
      }
    }

      /**
       * Returns the constant 7203 on every call; every request and response class in this
       * interface returns this same max value.
       */
      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      /**
       * Returns 21. Each request and response class has its own min value, from 21 here up to 28
       * for ZeroSearchPageResp, while the max stays 7203 for all of them.
       */
      public Uint32 getMinType() {
          return Uint32.toUInt(21);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "QueryOneReq" : superToString;
      }
  }

  /**
   * A reply holding code and message as fields 1 and 2, followed by six video attributes. Here
   * views, likes and duration are int32, while VideoInfo carries its counts and duration as int64.
   */
  final class QueryOneResp extends EntMessageNano {
    public int code;
    public String message;
    public int type;
    public String title;
    public String cover;
    public int views;
    public int likes;
    public int duration;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public QueryOneResp() {
      clear();
    }

    public QueryOneResp clear() {
      code = 0;
      message = "";
      type = 0;
      title = "";
      cover = "";
      views = 0;
      likes = 0;
      duration = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A zero code is not written, so on the receiving side a zero code and an absent code look
      // the same after parsing.
      if (code != 0) {
        output.writeInt32(1, code);
      }
      if (!message.equals("")) {
        output.writeString(2, message);
      }
      if (type != 0) {
        output.writeInt32(3, type);
      }
      if (!title.equals("")) {
        output.writeString(4, title);
      }
      if (!cover.equals("")) {
        output.writeString(5, cover);
      }
      if (views != 0) {
        output.writeInt32(6, views);
      }
      if (likes != 0) {
        output.writeInt32(7, likes);
      }
      if (duration != 0) {
        output.writeInt32(8, duration);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      }
      if (!message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, message);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, type);
      }
      if (!title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, title);
      }
      if (!cover.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, cover);
      }
      if (views != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, views);
      }
      if (likes != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, likes);
      }
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, duration);
      }
      return size;
    }

    /**
     * Tag 34 here is field 4, title. VideoInfo uses the same tag value for coverUrl, because a tag
     * depends only on field number and wire type, not on the field's name.
     */
    public QueryOneResp parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            code = input.readInt32();
            break;
          }
          case 18: {
            message = input.readString();
            break;
          }
          case 24: {
            type = input.readInt32();
            break;
          }
          case 34: {
            title = input.readString();
            break;
          }
          case 42: {
            cover = input.readString();
            break;
          }
          case 48: {
            views = input.readInt32();
            break;
          }
          case 56: {
            likes = input.readInt32();
            break;
          }
          case 64: {
            duration = input.readInt32();
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      /**
       * Returns 22, one above the 21 from QueryOneReq.
       */
      public Uint32 getMinType() {
          return Uint32.toUInt(22);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "QueryOneResp" : superToString;
      }
  }

  /**
   * <p>
   * 查询视频列表请求包
   * </p>
   */
  final class QueryVideoPageReq extends EntMessageNano {
    public int type;
    /**
     * pageIndex and pageSize are fields 2 and 3. Like every scalar here they are sent only when
     * non-zero, so a request for page index 0 carries no index field at all.
     */
    public int pageIndex;
    public int pageSize;
    public int sort;
    /**
     * Int64 field 5, tag 40; it is the only 64-bit field in this request.
     */
    public long cursor;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public QueryVideoPageReq() {
      clear();
    }

    public QueryVideoPageReq clear() {
      type = 0;
      pageIndex = 0;
      pageSize = 0;
      sort = 0;
      cursor = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (pageIndex != 0) {
        output.writeInt32(2, pageIndex);
      }
      if (pageSize != 0) {
        output.writeInt32(3, pageSize);
      }
      if (sort != 0) {
        output.writeInt32(4, sort);
      }
      if (cursor != 0L) {
        output.writeInt64(5, cursor);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (pageIndex != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, pageIndex);
      }
      if (pageSize != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, pageSize);
      }
      if (sort != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, sort);
      }
      if (cursor != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, cursor);
      }
      return size;
    }

    /**
     * The known tags run from 8 to 40 in steps of eight, because all five fields are varints
     * numbered 1 to 5.
     */
    public QueryVideoPageReq parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            type = input.readInt32();
            break;
          }
          case 16: {
            pageIndex = input.readInt32();
            break;
          }
          case 24: {
            pageSize = input.readInt32();
            break;
          }
          case 32: {
            sort = input.readInt32();
            break;
          }
          case 40: {
            cursor = input.readInt64();
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      public Uint32 getMinType() {
          // Returns 23.
          return Uint32.toUInt(23);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "QueryVideoPageReq" : superToString;
      }
  }

  /**
   * <p>
   * 查询视频列表应答包
   * </p>
   */
  final class QueryVideoPageResp extends EntMessageNano {
    public int code;
    public String message;
    public int total;
    /**
     * Repeated field 4. clear() sets it to the shared empty array, and null elements inside it are
     * skipped both on write and in the size sum.
     */
    public VideoInfo[] videos;
    /**
     * Field 5, written as a one-byte bool only when true.
     */
    public boolean hasNext;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public QueryVideoPageResp() {
      clear();
    }

    public QueryVideoPageResp clear() {
      code = 0;
      message = "";
      total = 0;
      videos = VideoInfo.emptyArray();
      hasNext = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (code != 0) {
        output.writeInt32(1, code);
      }
      if (!message.equals("")) {
        output.writeString(2, message);
      }
      if (total != 0) {
        output.writeInt32(3, total);
      }
      // Each non-null element is written as its own tag-34 entry with a length prefix taken from
      // the element's own size, so one repeated field becomes several separate entries.
      if (videos != null && videos.length > 0) {
        for (int i = 0; i < videos.length; i++) {
          VideoInfo element = videos[i];
          if (element != null) {
            output.writeMessage(4, element);
          }
        }
      }
      // Only true is written; a reader falls back to the false that clear() set.
      if (hasNext != false) {
        output.writeBool(5, hasNext);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      }
      if (!message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, message);
      }
      if (total != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, total);
      }
      // Must skip the same null elements as writeTo, or the size would count elements that are
      // never written.
      if (videos != null && videos.length > 0) {
        for (int i = 0; i < videos.length; i++) {
          VideoInfo element = videos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      if (hasNext != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, hasNext);
      }
      return size;
    }

    /**
     * When tag 34 appears, the new elements are appended after any already present. Parsing into a
     * reused instance without calling clear() therefore grows the list instead of replacing it.
     */
    public QueryVideoPageResp parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            code = input.readInt32();
            break;
          }
          case 18: {
            message = input.readString();
            break;
          }
          case 24: {
            total = input.readInt32();
            break;
          }
          case 34: {
            // Counts how many tag-34 entries follow back to back, including the one whose tag was
            // just read, then rewinds the input to that first entry's payload.
            int arraySize = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = videos == null ? 0 : videos.length;
            // Example: with 2 videos already held and 3 new entries, the array gets 5 slots; the
            // old two are copied to indexes 0 and 1, and the loop fills indexes 2 and 3.
            VideoInfo[] newArray = new VideoInfo[i + arraySize];
            if (i != 0) {
              System.arraycopy(videos, 0, newArray, 0, i);
            }
            // Between elements, readTag consumes the next tag-34 key. The final slot skips that
            // call so that the outer loop's readTag reads whatever tag follows the run.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new VideoInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new VideoInfo();
            input.readMessage(newArray[i]);
            // The field is replaced only after every read has succeeded; if readMessage throws,
            // the previous array is still in place.
            videos = newArray;
            break;
          }
          case 40: {
            hasNext = input.readBool();
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      /**
       * Returns 24.
       */
      public Uint32 getMinType() {
          return Uint32.toUInt(24);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "QueryVideoPageResp" : superToString;
      }
  }

  /**
   * <p>
   * 搜索空返回请求包
   * </p>
   */
  final class ZeroSearchPageReq extends EntMessageNano {

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public ZeroSearchPageReq() {
      clear();
    }

    /**
     * With no fields, clearing only resets the cached size.
     */
    public ZeroSearchPageReq clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Every tag goes to the default branch and is skipped. Because this class does not override
     * writeTo or computeSerializedSize, writing it emits only what the base class produces.
     */
    public ZeroSearchPageReq parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      public Uint32 getMinType() {
          // Returns 27.
          return Uint32.toUInt(27);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "ZeroSearchPageReq" : superToString;
      }
  }

  /**
   * Groups videos under a type, a title and a subtitle. videoCount is sent as its own field 4 and
   * is never derived from the length of the videos array.
   */
  final class CollectionInfo extends EntMessageNano {
    /**
     * Same lazy shared array as in VideoInfo; ZeroSearchPageResp.clear() assigns it to its
     * collections field.
     */
    private static volatile CollectionInfo[] EMPTY_ARRAY;
    public static CollectionInfo[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new CollectionInfo[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    public int collectionType;
    public String title;
    public String subtitle;
    public int videoCount;
    public int sortOrder;
    public int status;
    /**
     * Repeated field 7, tag 58 (7 times 8, plus 2 for length-delimited). It starts as VideoInfo's
     * shared empty array.
     */
    public VideoInfo[] videos;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public CollectionInfo() {
      clear();
    }

    public CollectionInfo clear() {
      collectionType = 0;
      title = "";
      subtitle = "";
      videoCount = 0;
      sortOrder = 0;
      status = 0;
      videos = VideoInfo.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (collectionType != 0) {
        output.writeInt32(1, collectionType);
      }
      if (!title.equals("")) {
        output.writeString(2, title);
      }
      if (!subtitle.equals("")) {
        output.writeString(3, subtitle);
      }
      if (videoCount != 0) {
        output.writeInt32(4, videoCount);
      }
      if (sortOrder != 0) {
        output.writeInt32(5, sortOrder);
      }
      if (status != 0) {
        output.writeInt32(6, status);
      }
      // Each non-null video becomes a separate tag-58 entry whose length comes from that
      // VideoInfo's own computed size.
      if (videos != null && videos.length > 0) {
        for (int i = 0; i < videos.length; i++) {
          VideoInfo element = videos[i];
          if (element != null) {
            output.writeMessage(7, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (collectionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, collectionType);
      }
      if (!title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, title);
      }
      if (!subtitle.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, subtitle);
      }
      if (videoCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, videoCount);
      }
      if (sortOrder != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, sortOrder);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, status);
      }
      if (videos != null && videos.length > 0) {
        for (int i = 0; i < videos.length; i++) {
          VideoInfo element = videos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, element);
          }
        }
      }
      return size;
    }

    public CollectionInfo parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            collectionType = input.readInt32();
            break;
          }
          case 18: {
            title = input.readString();
            break;
          }
          case 26: {
            subtitle = input.readString();
            break;
          }
          case 32: {
            videoCount = input.readInt32();
            break;
          }
          case 40: {
            sortOrder = input.readInt32();
            break;
          }
          case 48: {
            status = input.readInt32();
            break;
          }
          case 58: {
            // Same append-and-fill scheme as the page responses, keyed on tag 58. Example: a run
            // of three entries read into a cleared collection yields a three-slot array with no
            // copy.
            int arraySize = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
            int i = videos == null ? 0 : videos.length;
            VideoInfo[] newArray = new VideoInfo[i + arraySize];
            if (i != 0) {
              System.arraycopy(videos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new VideoInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new VideoInfo();
            input.readMessage(newArray[i]);
            videos = newArray;
            break;
          }
        }
      }
    }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "CollectionInfo" : superToString;
      }
  }

  /**
   * <p>
   * 搜索空返回应答包
   * </p>
   */
  final class ZeroSearchPageResp extends EntMessageNano {
    public int code;
    public String message;
    /**
     * Repeated field 3, tag 26; it starts as CollectionInfo's shared empty array after clear().
     */
    public CollectionInfo[] collections;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public ZeroSearchPageResp() {
      clear();
    }

    public ZeroSearchPageResp clear() {
      code = 0;
      message = "";
      collections = CollectionInfo.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (code != 0) {
        output.writeInt32(1, code);
      }
      if (!message.equals("")) {
        output.writeString(2, message);
      }
      // Each CollectionInfo's length prefix includes all of its nested VideoInfo entries, so
      // computing the size of this message walks all three levels.
      if (collections != null && collections.length > 0) {
        for (int i = 0; i < collections.length; i++) {
          CollectionInfo element = collections[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      }
      if (!message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, message);
      }
      if (collections != null && collections.length > 0) {
        for (int i = 0; i < collections.length; i++) {
          CollectionInfo element = collections[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    public ZeroSearchPageResp parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            code = input.readInt32();
            break;
          }
          case 18: {
            message = input.readString();
            break;
          }
          case 26: {
            // Same append-and-fill scheme as the video lists, keyed on tag 26 (field 3,
            // length-delimited), creating CollectionInfo elements.
            int arraySize = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            // After clear(), collections is the zero-length shared array, so i starts at 0 and
            // nothing is copied.
            int i = collections == null ? 0 : collections.length;
            CollectionInfo[] newArray = new CollectionInfo[i + arraySize];
            if (i != 0) {
              System.arraycopy(collections, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CollectionInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new CollectionInfo();
            input.readMessage(newArray[i]);
            collections = newArray;
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      public Uint32 getMinType() {
          // Returns 28, the highest min value in this interface.
          return Uint32.toUInt(28);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "ZeroSearchPageResp" : superToString;
      }
  }

  /**
   * <p>
   * 主页视频列表查询请求包
   * </p>
   */
  final class QueryHomePageVideoPageReq extends EntMessageNano {
    /**
     * Here cursor is field 1, ahead of type. In QueryVideoPageReq cursor is field 5, so the two
     * requests produce different bytes even when their shared field names hold equal values.
     */
    public long cursor;
    public int type;
    public int limit;
    /**
     * Int64 field 4, tag 32; it is sent only when non-zero.
     */
    public long offset;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public QueryHomePageVideoPageReq() {
      clear();
    }

    public QueryHomePageVideoPageReq clear() {
      cursor = 0L;
      type = 0;
      limit = 0;
      offset = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (cursor != 0L) {
        output.writeInt64(1, cursor);
      }
      if (type != 0) {
        output.writeInt32(2, type);
      }
      if (limit != 0) {
        output.writeInt32(3, limit);
      }
      if (offset != 0L) {
        output.writeInt64(4, offset);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (cursor != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, cursor);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, type);
      }
      if (limit != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, limit);
      }
      if (offset != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, offset);
      }
      return size;
    }

    /**
     * Reads tags 8, 16, 24 and 32, the varint keys for fields 1 to 4, into cursor, type, limit and
     * offset.
     */
    public QueryHomePageVideoPageReq parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            cursor = input.readInt64();
            break;
          }
          case 16: {
            type = input.readInt32();
            break;
          }
          case 24: {
            limit = input.readInt32();
            break;
          }
          case 32: {
            offset = input.readInt64();
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      public Uint32 getMinType() {
          // Returns 25.
          return Uint32.toUInt(25);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          return superToString==null || superToString.isEmpty() ? "QueryHomePageVideoPageReq" : superToString;
      }
  }

  /**
   * <p>
   * 主页视频列表查询应答包
   * </p>
   */
  final class QueryHomePageVideoPageResp extends EntMessageNano {
    /**
     * Uses the same five fields, numbers and tags as QueryVideoPageResp; only the class and its
     * min value (26 instead of 24) differ, so the same bytes parse into either class.
     */
    public int code;
    public String message;
    public int total;
    public VideoInfo[] videos;
    public boolean hasNext;

    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    public QueryHomePageVideoPageResp() {
      clear();
    }

    public QueryHomePageVideoPageResp clear() {
      code = 0;
      message = "";
      total = 0;
      videos = VideoInfo.emptyArray();
      hasNext = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (code != 0) {
        output.writeInt32(1, code);
      }
      if (!message.equals("")) {
        output.writeString(2, message);
      }
      if (total != 0) {
        output.writeInt32(3, total);
      }
      if (videos != null && videos.length > 0) {
        for (int i = 0; i < videos.length; i++) {
          VideoInfo element = videos[i];
          if (element != null) {
            output.writeMessage(4, element);
          }
        }
      }
      if (hasNext != false) {
        output.writeBool(5, hasNext);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      }
      if (!message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, message);
      }
      if (total != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, total);
      }
      if (videos != null && videos.length > 0) {
        for (int i = 0; i < videos.length; i++) {
          VideoInfo element = videos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      if (hasNext != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, hasNext);
      }
      return size;
    }

    public QueryHomePageVideoPageResp parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            code = input.readInt32();
            break;
          }
          case 18: {
            message = input.readString();
            break;
          }
          case 24: {
            total = input.readInt32();
            break;
          }
          // Same append logic as QueryVideoPageResp: the run of tag-34 entries is counted first,
          // the existing videos are kept, and the new ones are read after them.
          case 34: {
            int arraySize = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = videos == null ? 0 : videos.length;
            VideoInfo[] newArray = new VideoInfo[i + arraySize];
            if (i != 0) {
              System.arraycopy(videos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new VideoInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new VideoInfo();
            input.readMessage(newArray[i]);
            videos = newArray;
            break;
          }
          case 40: {
            // Tag 40 is field 5 as a varint; any non-zero value reads as true.
            hasNext = input.readBool();
            break;
          }
        }
      }
    }

      public Uint32 getMaxType() {
          return Uint32.toUInt(7203);
      }

      public Uint32 getMinType() {
          // Returns 26.
          return Uint32.toUInt(26);
      }

      @Override
      public String toString() {
          String superToString = super.toString();
          // Falls back to the class name when the base class returns null or an empty string.
          return superToString==null || superToString.isEmpty() ? "QueryHomePageVideoPageResp" : superToString;
      }
  }
}
