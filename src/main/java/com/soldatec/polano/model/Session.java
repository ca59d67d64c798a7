package com.soldatec.polano.model;

import java.io.IOException;

/**
 * A record of three strings. An empty string counts as unset and is never written.
 */
public final class Session extends
        com.google.b.k<Session, Session.Builder> implements
        SessionOrBuilder {
    private static final Session DEFAULT_INSTANCE;
    private static volatile com.google.b.s<Session> PARSER;
    private String title_ = "";
    private String owner_ = "";
    private String note_ = "";

    private Session() {
    }

    public static Session getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.b.s<Session> parser() {
        return DEFAULT_INSTANCE.u();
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
     * <code>string owner = 2;</code>
     *
     * @return The owner.
     */
    public String getOwner() {
        return owner_;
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
     * Writes title, owner and note as fields 1 to 3 in that order, skipping empty ones. Keep the
     * checks in step with c().
     */
    @Override
    public void a(com.google.b.g output)
            throws IOException {
        if (!title_.isEmpty()) {
            output.a(1, getTitle());
        }
        if (!owner_.isEmpty()) {
            output.a(2, getOwner());
        }
        if (!note_.isEmpty()) {
            output.a(3, getNote());
        }
    }

    @Override
    public int c() {
        // -1 means no size is cached yet. After the first call the stored value is returned, so
        // fields must not change afterwards.
        int size = c;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!title_.isEmpty()) {
            size += com.google.b.g.b(1, getTitle());
        }
        if (!owner_.isEmpty()) {
            size += com.google.b.g.b(2, getOwner());
        }
        if (!note_.isEmpty()) {
            size += com.google.b.g.b(3, getNote());
        }
        c = size;
        return size;
    }

    /**
     * Failures surface as com.google.b.m, which callers must catch or declare.
     */
    public static Session parseFrom(
            byte[] data)
            throws com.google.b.m {
        return com.google.b.k.a(
                DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object a(i method,
                             Object arg0, Object arg1) {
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
                j visitor = (j) arg0;
                Session other = (Session) arg1;
                title_ = visitor.a(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                owner_ = visitor.a(!owner_.isEmpty(), owner_,
                        !other.owner_.isEmpty(), other.owner_);
                note_ = visitor.a(!note_.isEmpty(), note_,
                        !other.note_.isEmpty(), other.note_);
                h unused = com.google.b.k.h.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.b.f input = (com.google.b.f) arg0;
                com.google.b.i extensionRegistry = (com.google.b.i) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.a();
                        // Tags 10, 18 and 26 are fields 1, 2 and 3 times 8 plus type code 2. A
                        // repeated tag overwrites, so the last value read wins.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                String s = input.d();
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.d();
                                owner_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.d();
                                note_ = s;
                                break;
                            }
                            // A false result from input.b ends the loop, as tag 0 does.
                            default: {
                                if (!input.b(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.b.m e) {
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.b.m(e
                                        .getMessage()).a(this));
                    } finally {
                    }
                }
            }
            // Reached by fall-through from MERGE_FROM_STREAM, which has no return of its own.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile PARSER plus this inner recheck keep two threads from each making a
                // parser.
                if (PARSER == null) {
                    synchronized (Session.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.b.k.b_2<>(DEFAULT_INSTANCE);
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
            com.google.b.k.a_2<Session, Session.Builder>
            implements SessionOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new Session();
        DEFAULT_INSTANCE.x();
    }
}
