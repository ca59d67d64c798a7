/*
 * Holds one string and three 32-bit ints as a lite protobuf message that encodes itself to the
 * protobuf wire format and decodes through a shared parser. writeTo and getSerializedSize apply
 * the same rule, skipping empty strings and zero ints, so an all-default message encodes to zero
 * bytes. The protobuf runtime reaches instance creation, merging, stream parsing and parser lookup
 * through dynamicMethod. That method fills the private fields and hands out the frozen
 * DEFAULT_INSTANCE and a lazily built PARSER. Builder has no setters, so after construction the
 * fields change only by parsing or merging.
 */
package com.soldatec.polano.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public  final class Dimensions extends
        GeneratedMessageLite<Dimensions, Dimensions.Builder> implements
        DimensionsOrBuilder {
    private Dimensions() {
        // Strings start empty rather than null because writeTo, getSerializedSize and VISIT all
        // call isEmpty on tag_ without a null check.
        tag_ = "";
    }

    private String tag_;

    public String getTag() {
        return tag_;
    }

    private int width_;

    public int getWidth() {
        return width_;
    }

    private int height_;

    public int getHeight() {
        return height_;
    }

    private int depth_;

    public int getDepth() {
        return depth_;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!tag_.isEmpty()) {
            output.writeString(1, getTag());
        }
        // Zero ints are skipped like empty strings, so after a round trip a zero and an absent
        // value look the same; a negative value is still written and takes a ten-byte varint plus
        // one tag byte.
        if (width_ != 0) {
            output.writeInt32(2, width_);
        }
        if (height_ != 0) {
            output.writeInt32(3, height_);
        }
        if (depth_ != 0) {
            output.writeInt32(4, depth_);
        }
    }

    @Override
    public int getSerializedSize() {
        // The size is cached in memoizedSerializedSize, where -1 means not yet computed. Each
        // condition below must match writeTo, or the counted size and the written bytes disagree.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!tag_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getTag());
        }
        if (width_ != 0) {
            // Example: width 300 costs one tag byte plus a two-byte varint, 3 in all; width -1
            // costs 11.
            size += CodedOutputStream
                    .computeInt32Size(2, width_);
        }
        if (height_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, height_);
        }
        if (depth_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, depth_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Dimensions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Dimensions> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Dimensions, Dimensions.Builder> implements
            DimensionsOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * The protobuf runtime routes instance creation, merging, parsing and default or parser lookup
     * through this switch; any other request falls out of it and throws
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Dimensions();
            }
            case IS_INITIALIZED: {
                // No field is required, so a non-null result is returned and every instance counts
                // as initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Dimensions.Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Dimensions other = (Dimensions) arg1;
                // For each field the visitor gets both values and whether each is non-default, and
                // its result is stored back. In a merge, other.width_ 7 replaces width_ 3, while
                // other.width_ 0 leaves 3.
                tag_ = visitor.visitString(
                        !tag_.isEmpty(), tag_,
                        !other.tag_.isEmpty(), other.tag_);
                width_ = visitor.visitInt(width_ != 0, width_,
                        other.width_ != 0, other.width_);
                height_ = visitor.visitInt(height_ != 0, height_,
                        other.height_ != 0, other.height_);
                depth_ = visitor.visitInt(depth_ != 0, depth_,
                        other.depth_ != 0, other.depth_);
                MergeFromVisitor info = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                // Loops tag by tag until end of input, where readTag gives 0, or until skipField
                // meets a group end. A field seen twice is overwritten, so the last value wins.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); bytes that are not
                            // valid UTF-8 raise InvalidProtocolBufferException.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                tag_ = s;
                                break;
                            }
                            // Tags 16, 24 and 32 are fields 2 to 4 as varints (n << 3 | 0); the
                            // same field under another wire type goes to default and is skipped.
                            case 16: {
                                width_ = input.readInt32();

                                break;
                            }
                            case 24: {
                                height_ = input.readInt32();

                                break;
                            }
                            case 32: {
                                depth_ = input.readInt32();

                                break;
                            }
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave the method unchecked with the partly filled message
                        // attached, so fields read before the fault can be recovered from the
                        // exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (Dimensions.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Dimensions>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Dimensions DEFAULT_INSTANCE;

    static {
        // Created once at class load and frozen before any Builder, getDefaultInstance or
        // getParser call can use it.
        DEFAULT_INSTANCE = new Dimensions();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Dimensions> PARSER;
}
