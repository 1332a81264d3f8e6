/*
 * Defines protobuf-nano messages for fetching configuration: a request with no fields, a response
 * with a status code, a message text and a list of Config entries, and the Config entry itself
 * with a key, a version and a string-to-string attribute map. Each message resets itself through
 * clear() when constructed, writes only non-default fields, counts those same fields when sizing,
 * and parses through mergeFields, which mergeFrom forwards to. ConfigsResp reads and writes each
 * Config as a nested message, and Config hands its map field to InternalNano helpers for both
 * directions.
 */
package com.yy.lite.config.proto;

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

public interface ConfigMessages {

    /**
     * 一条单独的 Config
     */
    public static final class Config extends EntMessageNano {
        
        /**
         * Shared zero-length array handed out by emptyArray; ConfigsResp.clear() uses it, so
         * configs is never null after a reset.
         */
        private static volatile Config[] instances;
        public static Config[] emptyArray() {
            // Lazily initializes the empty array
            
            if (instances == null) {
                // Re-testing under the library-wide lock keeps concurrent first callers from
                // creating separate arrays; the volatile field publishes the result to other
                // threads.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        
                        instances = new Config[0];
                    }
                }
            }
 
            return instances;
        }

        public String key;
        
        public int version;
        
        /**
         * Starts null rather than empty: writeTo and computeSerializedSize skip a null map
         * entirely, and parsing creates the map when it reaches the first entry.
         */
        public Map<String, String> attributes;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public Config() {
            
            clear();
        }

        public Config clear() {
            key = "";
            
            version = 0;
            
            attributes = null;
            
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            
            if (this.version != 0) {
                output.writeInt32(2, this.version);
            }
            
            if (this.attributes != null) {
                // Writes one field-3 entry per map pair; the two 9s give the key and the value the
                // protobuf descriptor type for string.
                InternalNano.serializeMapField(output, this.attributes, 3, 9, 9);
            }
            
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            
            if (this.version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.version);
            }
            
            if (this.attributes != null) {
                // Sized with the same field number and types as writeTo, so the size and the
                // written bytes agree.
                size += InternalNano.computeMapFieldSize(this.attributes, 3, 9, 9);
            }
            
            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public Config mergeFields(CodedInputByteBufferNano input) throws IOException {
            // Fetched once per parse, so every map entry merged below uses the same factory.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    case 10:
                        {
                            this.key = input.readString();
                            break;

                        }
                    case 16:
                        {
                            this.version = input.readInt32();
                            break;

                        }
                    case 26:
                        {
                            // Each field-3 entry is a small message with the key under tag 10 and
                            // the value under tag 18, both length-delimited; the returned map,
                            // which may have just been created, is stored back, and a repeated key
                            // overwrites the earlier value.
                            this.attributes = InternalNano.mergeMapEntry(input, this.attributes, mapFactory, 9, 9, null, 10, 18);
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
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "Config" : s;
        }

    
    }

    /**
     * Response that carries the config list as repeated field 3, alongside a status code in field
     * 1 and message text in field 2.
     */
    public static final class ConfigsResp extends EntMessageNano {
        
        public int code;
        
        public String message;
        
        public Config[] configs;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public ConfigsResp() {
            
            clear();
        }

        public ConfigsResp clear() {
            code = 0;
            
            message = "";
            
            // Uses the shared empty array, so code iterating configs after a reset needs no null
            // check.
            configs = Config.emptyArray();
            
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
            
            // Null slots are skipped, so the reader may get fewer Config entries than the array
            // holds.
            if (this.configs != null && this.configs.length > 0) {
                for (int i = 0; i < this.configs.length; i++) {
                    Config element = this.configs[i];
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
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            
            if (this.configs != null && this.configs.length > 0) {
                for (int i = 0; i < this.configs.length; i++) {
                    Config element = this.configs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                    
                }
            }
            
            return size;
        }

        // Reads tagged fields until the end of the input or an unskippable field
        public ConfigsResp mergeFields(CodedInputByteBufferNano input) throws IOException {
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
                            // Counts the run of consecutive field-3 entries from here without
                            // moving the input, so the array can be sized in a single step.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                            int i = this.configs == null ? 0 : this.configs.length;
                            Config[] newArray = new Config[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.configs, 0, newArray, 0, i);
                            }
                            
                            // Every entry except the last is followed by a readTag that consumes
                            // the next tag, known to be 26, and the last leaves the following tag
                            // for the outer loop; existing configs stay in front, so 1 already
                            // held plus 2 read gives 3.
                            for (; i < newArray.length - 1; ++i) {
                                newArray[i] = new Config();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            
                            newArray[i] = new Config();
                            input.readMessage(newArray[i]);
                            this.configs = newArray;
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
            return Uint32.toUInt(1092);
        }

        @Override
        public String toString() {
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "ConfigsResp" : s;
        }

    
    }

    /**
     * Request with no fields of its own; it inherits writeTo and computeSerializedSize, so only
     * what the base class writes goes on the wire.
     */
    public static final class ConfigsReq extends EntMessageNano {

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public ConfigsReq() {
            
            clear();
        }

        public ConfigsReq clear() {
            // With no fields to reset, clearing only marks the cached size as unknown.
            cachedSize = -1;
            return this;
        }

        // Skips all fields until the end of the input or an unskippable field
        public ConfigsReq mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        {
                            return this;
                        }
                    default:
                        {
                            // parseUnknownField consumes each field's bytes, and nothing read is
                            // kept.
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
            // Shares its max value with ConfigsResp, and their min values differ by one.
            return Uint32.toUInt(1091);
        }

        @Override
        public String toString() {
            // Falls back to the class name when the base text is null or empty.
            String s = super.toString();
            return (s == null || s.isEmpty()) ? "ConfigsReq" : s;
        }

    
    }

}
