/*
 * Stores the text of POST responses on disk, keyed by an MD5 of the request URL, and hands it back
 * as a content and media-type pair. Entries live in an OkHttp DiskLruCache. put builds a
 * CustomerHttpResponseEntry from a live Response and writes it as three newline-terminated UTF-8
 * lines into the metadata slot; get reads those lines back from a snapshot. Callers reach get, put
 * and remove through the customerCache field. CacheRequestImpl wraps an editor for streaming into
 * the body slot, guarding its single commit or abort with the outer instance's lock.
 */
package com.lorranex.cloudgame.common.network.cache.customer;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

public final class ComCustomerHttpCache implements Cloneable, Flushable {
    /**
     * Passed to DiskLruCache as the app version; a journal written under another value is
     * discarded.
     */
    private static final int VERSION = 202009;
    private static final int ENTRY_METADATA = 0;
    private static final int ENTRY_BODY = 1;
    /**
     * Two value slots per entry: index 0 for metadata, index 1 for body.
     */
    private static final int ENTRY_COUNT = 2;


    /**
     * Exposes the private get, put and remove through the ComCustomerCache interface, so outside
     * code cannot reach them directly.
     */
    public final ComCustomerCache customerCache = new ComCustomerCache() {
        @Override public String[] get(Request request) throws IOException {
            return ComCustomerHttpCache.this.get(request);
        }

        @Override public boolean put(Response response) throws IOException {
            return ComCustomerHttpCache.this.put(response);
        }

        @Override public void remove(Request request) throws IOException {
            ComCustomerHttpCache.this.remove(request);
        }
    };


    final DiskLruCache cache;
    public ComCustomerHttpCache(File directory, long maxSize) {
        this(directory, maxSize, FileSystem.SYSTEM);
    }

    public ComCustomerHttpCache(File directory, long maxSize, FileSystem fileSystem) {
        this.cache = DiskLruCache.create(fileSystem, directory, VERSION, ENTRY_COUNT, maxSize);
    }

    private void abortQuietly(@Nullable DiskLruCache.Editor editor) {
        // Give up because the cache cannot be written.
        try {
            if (editor != null) {
                editor.abort();
            }
        } catch (IOException ignored) {
        }
    }


    /**
     * Returns {content, mediaType} on a hit. Returns null on a miss, a read error or a truncated
     * entry, and closes the snapshot on each path once it is opened.
     */
    private String[] get(Request request) {
        String key = key(request.url());
        DiskLruCache.Snapshot snapshot;
        String[] reualts = new String[2];
        try {
            snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        try {
            CustomerHttpResponseEntry customerHttpResponseEntry = new CustomerHttpResponseEntry(snapshot.getSource(ENTRY_METADATA));
            reualts[0] = customerHttpResponseEntry.getResponseContent();
            reualts[1] = customerHttpResponseEntry.getMediaType();
        } catch (IOException e) {
            Util.closeQuietly(snapshot);
            return null;
        }

        Util.closeQuietly(snapshot);
        return reualts;
    }

    private boolean put(Response response) {
        // Only POST responses are stored; any other method returns false without touching the
        // disk.
        if (response.request().method().equals("POST") == false) {
            return false;
        }

        CustomerHttpResponseEntry customerHttpResponseEntry = new CustomerHttpResponseEntry(response);
        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache gives null while another edit on the same key is open, which counts as
            // not stored.
            editor = cache.edit(key(response.request().url()));
            if (editor == null) {
                return false;
            }

            // writeTo commits on success, so only the failure path needs an abort here.
            if (!customerHttpResponseEntry.writeTo(editor)) {
                abortQuietly(editor);
                return false;
            }
            return true;
        } catch (IOException e) {
            abortQuietly(editor);
            return false;
        }
    }


    public final class CacheRequestImpl implements CacheRequest {
        private final DiskLruCache.Editor editor;
        private Sink cacheOut;
        private Sink body;
        /**
         * Set under the outer lock so that whichever of close and abort runs first is the only one
         * to finish the edit.
         */
        boolean done;

        public CacheRequestImpl(final DiskLruCache.Editor editor) {
            this.editor = editor;
            this.cacheOut = editor.newSink(ENTRY_BODY);
            // Closing the forwarded sink commits the editor once; a later close or abort sees done
            // and returns.
            this.body = new ForwardingSink(cacheOut) {
                @Override public void close() throws IOException {
                    synchronized (ComCustomerHttpCache.this) {
                        if (done) {
                            return;
                        }
                        done = true;
                    }
                    super.close();
                    editor.commit();
                }
            };
        }

        @Override public void abort() {
            synchronized (ComCustomerHttpCache.this) {
                if (done) {
                    return;
                }
                done = true;
            }
            Util.closeQuietly(cacheOut);
            try {
                editor.abort();
            } catch (IOException ignored) {
            }
        }

        @Override public Sink body() {
            return body;
        }
    }

    public static final class CustomerHttpResponseEntry {
        private final String url;
        private final String responseContent;
        private final String mediaType;

        public CustomerHttpResponseEntry(Source in) throws IOException {
            try {
                BufferedSource source = Okio.buffer(in);
                // Read order must match writeTo: key, content, media type. A missing newline makes
                // readUtf8LineStrict throw, which get turns into a miss.
                url = source.readUtf8LineStrict();
                responseContent = source.readUtf8LineStrict();
                mediaType = source.readUtf8LineStrict();
            } finally {
                in.close();
            }
        }

        private CustomerHttpResponseEntry(Response response) {
            // Holds the hashed key, not the plain URL, so getResponseUrl returns the hash.
            this.url = key(response.request().url());
            this.responseContent = getResponContent(response.body());
            this.mediaType = response.body().contentType().toString();
        }

        private String getResponContent(ResponseBody responseBody) {
            String json = "";
            try {
                BufferedSource source = responseBody.source();
                // Buffers the whole body, then reads a clone so the body's own buffer stays
                // unconsumed for the caller. Any failure leaves an empty string, and the text is
                // decoded as UTF-8 whatever the content type.
                source.request(Long.MAX_VALUE); //缓存整个正文 Long.MAX_VALUE
                Buffer buffer = source.getBuffer();
                Charset tCharset = Charset.forName("UTF-8");
                json = buffer.clone().readString(tCharset);
            } catch (Exception e) {

            }
            return json;
        }

        private boolean writeTo(DiskLruCache.Editor editor) {
            boolean state = false;
            try {
                BufferedSink sink = Okio.buffer(editor.newSink(ENTRY_METADATA));

                // Each field must be free of newlines, since the reader splits on them.
                sink.writeUtf8(url).writeByte('\n');
                sink.writeUtf8(responseContent).writeByte('\n');
                sink.writeUtf8(mediaType).writeByte('\n');

                sink.close();
                editor.commit();
                state = true;
            } catch (Exception e) {
                state = false;
            }
            return state;
        }


        public String getResponseUrl() {
            return url;
        }

        public String getResponseContent() {
            return responseContent;
        }

        public String getMediaType() {
            return mediaType;
        }
    }

    public void remove(Request request) throws IOException {
        cache.remove(key(request.url()));
    }

    public static String key(HttpUrl url) {
        // The key ignores method, headers and body, so requests to the same URL share one entry.
        return ByteString.encodeUtf8(url.toString()).md5().hex();
    }

    @Override
    public void flush() throws IOException {
        if (cache != null) {
            cache.flush();
        }
    }

}
