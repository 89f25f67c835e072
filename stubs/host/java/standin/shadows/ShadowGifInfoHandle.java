/*
 * Each open call reads its whole source into a byte array and decodes every frame with ImageIO
 * onto one shared ARGB canvas, so each stored frame keeps whatever the earlier frames drew that it
 * does not cover; the result is filed in GIFS under a handle from a counter. The other calls look
 * up that handle, and the getters, renderFrame and reset answer 0, -1 or false for a handle that
 * is unknown or freed. renderFrame copies the current frame, moves index on cyclically and adds
 * the delay to position, which drops back to 0 on wrap, while seekToFrame sets index and then
 * renders. Delays are the GIF's hundredths of a second times ten, at least 20 ms, and 100 ms when
 * a frame has no control extension.
 */
package standin.shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * Stands in for the GIF decoder library (the native part of pl.droidsonroids.gif, absent here):
 * GifInfoHandle's native calls decode the GIF with the JDK's ImageIO GIF reader into composed
 * frames, and renderFrame draws the current frame into the drawable's bitmap and answers the
 * delay until the next one, so GifDrawable/GifImageView draw and animate under Robolectric.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final class Gif {
        final int width;
        final int height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int index;
        long position;

        Gif(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static final Map<Long, Gif> GIFS = new HashMap<>();
    private static long next = 1;

    private static synchronized Gif gif(long ptr) {
        return GIFS.get(ptr);
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static long open(byte[] bytes) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            if (in == null || !readers.hasNext()) {
                throw new IOException("no GIF reader");
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            int count = reader.getNumImages(true);
            if (count < 1) {
                throw new IOException("not a GIF");
            }
            int w = 0;
            int h = 0;
            for (int i = 0; i < count; i++) {
                w = Math.max(w, reader.getWidth(i) + offset(reader.getImageMetadata(i), "imageLeftPosition"));
                h = Math.max(h, reader.getHeight(i) + offset(reader.getImageMetadata(i), "imageTopPosition"));
            }
            Gif gif = new Gif(w, h);
            BufferedImage canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = canvas.createGraphics();
            for (int i = 0; i < count; i++) {
                IIOMetadata meta = reader.getImageMetadata(i);
                g.drawImage(reader.read(i), offset(meta, "imageLeftPosition"), offset(meta, "imageTopPosition"), null);
                gif.frames.add(canvas.getRGB(0, 0, w, h, null, 0, w));
                gif.delays.add(Math.max(20, delay(meta) * 10));
            }
            g.dispose();
            reader.dispose();
            synchronized (ShadowGifInfoHandle.class) {
                long ptr = next++;
                GIFS.put(ptr, gif);
                return ptr;
            }
        }
    }

    private static int offset(IIOMetadata meta, String attr) {
        Node n = find(meta.getAsTree("javax_imageio_gif_image_1.0"), "ImageDescriptor");
        return n == null ? 0 : Integer.parseInt(n.getAttributes().getNamedItem(attr).getNodeValue());
    }

    private static int delay(IIOMetadata meta) {
        Node n = find(meta.getAsTree("javax_imageio_gif_image_1.0"), "GraphicControlExtension");
        if (n == null) {
            return 10;
        }
        NamedNodeMap a = n.getAttributes();
        return Integer.parseInt(a.getNamedItem("delayTime").getNodeValue());
    }

    private static Node find(Node node, String name) {
        if (name.equals(node.getNodeName())) {
            return node;
        }
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            Node f = find(c, name);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(bytes);
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        ByteBuffer b = buffer.duplicate();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return open(bytes);
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(readAll(stream));
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        return open(Files.readAllBytes(Paths.get(path)));
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        byte[] bytes = readAll(in);
        if (closeOriginal) {
            in.close();
        }
        return open(bytes);
    }

    @Implementation
    protected static long renderFrame(long ptr, Bitmap bitmap) {
        Gif gif = gif(ptr);
        if (gif == null || bitmap == null) {
            return -1;
        }
        synchronized (gif) {
            int w = Math.min(gif.width, bitmap.getWidth());
            int h = Math.min(gif.height, bitmap.getHeight());
            bitmap.setPixels(gif.frames.get(gif.index), 0, gif.width, 0, 0, w, h);
            int delay = gif.delays.get(gif.index);
            gif.position += delay;
            gif.index = (gif.index + 1) % gif.frames.size();
            if (gif.index == 0) {
                gif.position = 0;
            }
            return gif.frames.size() > 1 ? delay : -1;
        }
    }

    @Implementation
    protected static void free(long ptr) {
        synchronized (ShadowGifInfoHandle.class) {
            GIFS.remove(ptr);
        }
    }

    @Implementation
    protected static boolean reset(long ptr) {
        Gif gif = gif(ptr);
        if (gif == null) {
            return false;
        }
        gif.index = 0;
        gif.position = 0;
        return true;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.frames.size();
    }

    @Implementation
    protected static int getDuration(long ptr) {
        Gif gif = gif(ptr);
        int sum = 0;
        if (gif != null) {
            for (int d : gif.delays) {
                sum += d;
            }
        }
        return sum;
    }

    @Implementation
    protected static int getFrameDuration(long ptr, int index) {
        Gif gif = gif(ptr);
        return gif == null || index < 0 || index >= gif.delays.size() ? -1 : gif.delays.get(index);
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? -1 : gif.index;
    }

    @Implementation
    protected static int getCurrentPosition(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : (int) gif.position;
    }

    @Implementation
    protected static void seekToFrame(long ptr, int index, Bitmap bitmap) {
        Gif gif = gif(ptr);
        if (gif != null && index >= 0 && index < gif.frames.size()) {
            gif.index = index;
            renderFrame(ptr, bitmap);
        }
    }

    /**
     * Always false in this stub, whatever the GIF holds, whereas the library answers whether the
     * image is opaque.
     */
    @Implementation
    protected static boolean isOpaque(long ptr) {
        return false;
    }

    @Implementation
    protected static long getAllocationByteCount(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : (long) gif.width * gif.height * 4L * gif.frames.size();
    }
}
