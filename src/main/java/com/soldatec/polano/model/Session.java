/*
 * Holds a session record as an immutable protobuf-lite message with three string fields, title,
 * sessionId and note, numbered 1 to 3. Session.Builder's setters call copyOnWrite before the
 * private setters, and parseFrom turns bytes into a Session through the runtime, which reaches the
 * MERGE_FROM_STREAM case of dynamicMethod. writeTo and getSerializedSize encode only non-empty
 * strings. DEFAULT_INSTANCE, frozen in the static block, seeds builders and the lazily created
 * PARSER.
 */
package com.soldatec.polano.model;

import java.io.IOException;

public final class Session extends
        com.google.protobuf.GeneratedMessageLite<Session, Session.Builder> implements
        SessionOrBuilder {
    /**
     * The empty, frozen Session returned by getDefaultInstance and used to create builders and the
     * parser; it is assigned only in the static block.
     */
    private static final Session DEFAULT_INSTANCE;
    /**
     * Built on the first GET_PARSER request; volatile makes the finished parser visible to threads
     * that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser<Session> PARSER;
    private String title_ = "";
    private String sessionId_ = "";
    private String note_ = "";

    private Session() {
    }

    public static Session getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static com.google.protobuf.Parser<Session> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * <code>string title = 1;</code>
     *
     * @return The title.
     */
    public String getTitle() {
        return title_;
    }

    /**
     * <code>string sessionId = 2;</code>
     *
     * @return The session id.
     */
    public String getSessionId() {
        return sessionId_;
    }

    /**
     * <code>string note = 3;</code>
     *
     * @return The note.
     */
    public String getNote() {
        return note_;
    }

    /**
     * Private, so it is reached through Builder; a null throws NullPointerException and leaves
     * title_ unchanged. The same holds for the two setters below.
     */
    private void setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title_ = value;
    }

    private void setSessionId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        sessionId_ = value;
    }

    private void setNote(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        note_ = value;
    }

    /**
     * Writes title, sessionId and note as fields 1 to 3 in that order, skipping empty ones. Keep
     * the checks in step with getSerializedSize().
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (!title_.isEmpty()) {
            output.writeString(1, getTitle());
        }
        if (!sessionId_.isEmpty()) {
            output.writeString(2, getSessionId());
        }
        if (!note_.isEmpty()) {
            output.writeString(3, getNote());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; after the first computation the stored total is
        // returned without looking at the fields again.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!title_.isEmpty()) {
            // A title of "s1" adds one tag byte, one length byte and two UTF-8 bytes, 4 in all; an
            // empty title adds nothing.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getTitle());
        }
        if (!sessionId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getSessionId());
        }
        if (!note_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getNote());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Failures surface as InvalidProtocolBufferException, which callers must catch or declare.
     */
    public static Session parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // An empty array yields a Session equal in content to the default, with all three strings
        // empty, because readTag returns 0 at once.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                             Object arg0, Object arg1) {
        // The lite runtime selects one of these cases for construction, merging, parsing and
        // parser requests; arg0 and arg1 are cast to the types each case needs.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Session();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Session other = (Session) arg1;
                // Each visit call receives this side's and other's value, each with a flag for
                // non-empty, and the visitor's result is stored back, so the visitor decides which
                // value each field keeps.
                title_ = visitor.visitString(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                sessionId_ = visitor.visitString(!sessionId_.isEmpty(), sessionId_,
                        !other.sessionId_.isEmpty(), other.sessionId_);
                note_ = visitor.visitString(!note_.isEmpty(), note_,
                        !other.note_.isEmpty(), other.note_);
                MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // A repeated tag overwrites, so the last title in the stream wins,
                                // and bytes that are not valid UTF-8 raise
                                // InvalidProtocolBufferException.
                                String s = input.readStringRequireUtf8();
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();
                                sessionId_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();
                                note_ = s;
                                break;
                            }
                            // A false result from input.skipField ends the loop, as tag 0 does.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partial message is attached to the exception before it is wrapped,
                        // so the fields read so far stay reachable.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(e
                                        .getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The stream case has no return of its own; when its loop ends, execution falls into
            // this case and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on Session.class keeps two threads from both creating a
                // parser.
                if (PARSER == null) {
                    synchronized (Session.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<Session, Session.Builder>
            implements SessionOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTitle(String value) {
            // copyOnWrite gives the builder a private instance before the change, so Sessions
            // already built from it keep their values.
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public Builder setSessionId(String value) {
            copyOnWrite();
            instance.setSessionId(value);
            return this;
        }

        public Builder setNote(String value) {
            copyOnWrite();
            instance.setNote(value);
            return this;
        }
    }

    static {
        DEFAULT_INSTANCE = new Session();
        // Must run before the default is handed out, since builders and the parser start from it.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
