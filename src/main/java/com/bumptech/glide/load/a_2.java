/*
 * Runs a list of ImageHeaderParser objects in order over one image source and returns the first
 * definite answer, either an orientation or an ImageType. Each public method wraps its source (a
 * stream, a descriptor source or a ByteBuffer) in a small f_2 or g_2 callback and passes it to c
 * or g. Those loop over the parsers and stop at the first result other than -1 or UNKNOWN. Stream
 * methods mark once and reset after each parser, while descriptor methods open a fresh stream for
 * each parser.
 */
package com.bumptech.glide.load;

import descriptor.DescriptorSource;

import pool.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import stream.RecyclableBufferedInputStream;

public final class a_2 {
    /**
     * Asks one parser for an orientation; a result of -1 tells c to try the next parser.
     */
    private interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Asks one parser for an image type; UNKNOWN tells g to try the next parser.
     */
    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns -1 for a null stream. A stream without mark support is wrapped in a
     * RecyclableBufferedInputStream that draws on byteArrayPool, so that mark and reset become
     * available.
     */
    public static int b(List<ImageHeaderParser> parsers, InputStream is,
            final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The mark stays valid while up to 5242880 bytes are read; reset is only guaranteed to
        // rewind if a parser reads no further than that.
        is.mark(5242880);
        final InputStream input = is;
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // Because reset runs in finally, every parser rewinds the stream to the mark, so
                // the next parser reads from the same start.
                try {
                    return parser.getOrientation(input, byteArrayPool);
                } finally {
                    //noinspection ConstantConditions
                    input.reset();
                }
            }
        });
    }

    /**
     * Opens a new buffered stream on descriptorSource's file descriptor for each parser, so no
     * mark is needed. The stream is closed afterwards and any close failure is ignored.
     */
    public static int a(List<ImageHeaderParser> parsers,
            final DescriptorSource descriptorSource, final ArrayPool byteArrayPool)
            throws IOException {
        //noinspection ConstantConditions
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    //noinspection ConstantConditions,IOResourceOpenedButNotSafelyClosed
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(descriptorSource.get().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            //noinspection ConstantConditions
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    //noinspection ConstantConditions
                    descriptorSource.get();
                }
            }
        });
    }

    /**
     * Tries the parsers in list order and returns the first result that is not -1. For results
     * [-1, 6, 3] it returns 6 without calling the third parser. An empty list, or one where every
     * parser returns -1, gives -1, and an IOException from any parser ends the loop.
     */
    private static int c(List<ImageHeaderParser> parsers, f_2 operation) throws IOException {
        //noinspection ConstantConditions
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            //noinspection ConstantConditions
            ImageHeaderParser parser = parsers.get(i);

            int orientation = operation.a(parser);

            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Works like b but asks for an ImageType: a null stream yields UNKNOWN, and the stream is
     * marked once with the same read limit.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, InputStream is,
            final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        final InputStream input = is;
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(input);
                } finally {
                    //noinspection ConstantConditions
                    input.reset();
                }
            }
        });
    }

    /**
     * Works like a but for ImageType, opening and closing a fresh buffered stream for each parser.
     */
    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers,
            final DescriptorSource descriptorSource, final ArrayPool byteArrayPool)
            throws IOException {
        //noinspection ConstantConditions
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    //noinspection ConstantConditions
                    is = new RecyclableBufferedInputStream(new FileInputStream(descriptorSource.get().getFileDescriptor()), byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            //noinspection ConstantConditions
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    //noinspection ConstantConditions
                    descriptorSource.get();
                }
            }
        });
    }

    /**
     * The same ByteBuffer goes to every parser, and nothing here resets its position between
     * parsers.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.getType(byteBuffer);
            }
        });
    }

    /**
     * Works like c but stops at the first type other than UNKNOWN; an empty list gives UNKNOWN.
     */
    private static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, g_2 operation) throws IOException {
        //noinspection ConstantConditions
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = operation.a(parser);

            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
