/*
 * Loads image files into OpenGL ES 2D textures and keeps what is needed to draw and reload them:
 * the GL texture name, the image size, the power-of-two storage size and the texture-coordinate
 * scale between the two. A load opens a stream through FileManager, and Decode turns it into a
 * bitmap. The pixels are then either uploaded directly when both sides are powers of two, or
 * copied row by row into the top-left corner of a zero-filled power-of-two buffer; GetU and GetV
 * scale coordinates into that corner. LoadDDSTexture reads raw four-byte DDS pixel data instead,
 * and CreateEmptyTexture and CreateMixedTexture build pixels from one colour or from two images.
 * Every upload reads Platform.m_bFilteredTexture for filtering and the static mode_repeat for
 * wrapping at the moment of the call. Clear deletes the GL texture, after which Activate calls
 * Restore, which reloads by the stored name using the texture's own repeat mode.
 */
package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import dormerix.graphic3d.CGDIS;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each load method stores a newly generated GL name in m_TextureID, and only Clear calls
 * glDeleteTextures. The width, height and scale fields describe whichever load ran last.
 */
public class CGTexture {

	public static final boolean m_bReadFromNetwork = false;

	/**
	 * Decoded image from the last image load or SetBitmap. Activate treats null here together with
	 * a null m_TextureID as the signal to reload, and Clear sets it to null.
	 */
	protected Bitmap m_bm;
	/**
	 * Half-size copy made only by CreateMipMap and returned by GetMipBitmap. Neither the loaders
	 * nor Clear change it.
	 */
	protected Bitmap m_mipmap = null;

	// Текстура
	protected int [] m_TextureID = null;
	/**
	 * Width of the source image in pixels before any padding. GetWidth returns this value, not the
	 * GL storage width.
	 */
	protected int m_nWidth;
	protected int m_nHeight;
	/**
	 * Restore passes this path back to the loaders, relative to Platform.mainFolder or, when m_b3D
	 * is set, Platform.mainFolder3D. For the empty and mixed textures it is the caller's label.
	 */
	protected String m_szName;
	// Размер текстуры
	protected int m_nFullWidth;
	/**
	 * m_nFullWidth and this field hold the size actually allocated in GL. They equal the image
	 * size when no padding was needed.
	 */
	protected int m_nFullHeight;
	// Отношение текущего размера текстуры к полному (от 0 до 1)
	protected float m_fScaleX = 1.0f;
    /**
     * Example for Y: a 200-pixel-tall image stored in 256 rows gives 200 / 256 = 0.78125.
     */
    protected float m_fScaleY = 1.0f;
    // Режим работы с текстурой
	public static boolean mode_repeat = false;
    // Не удалять эту текстуру
    public boolean m_bNotDelete = false;
    // Это 3D текстура
    public boolean m_b3D = false;
    // Режим работы с текстурой
    public boolean tex_mode_repeat = false;
	
    
	/**
	 * Returns null until CreateMipMap has run.
	 */
	public Bitmap GetMipBitmap() {
		return m_mipmap;
	}

	public static void Init(int orientation, int screenWidth) {

	}

	/**
	 * Replaces only the bitmap and the image size. It creates no GL texture and leaves the full
	 * size and scale as they were. bm must be non-null. A non-null bitmap also keeps Activate from
	 * calling Restore.
	 */
	public void SetBitmap(Bitmap bm) {
		m_bm = bm;
        m_nWidth = m_bm.getWidth();
        m_nHeight = m_bm.getHeight();
	}

	/**
	 * Needs m_bm set. Each side is halved by integer division, so 257 x 100 becomes 128 x 50. A
	 * side of 1 halves to 0, which createScaledBitmap rejects with an IllegalArgumentException.
	 */
	public void CreateMipMap() {
		m_mipmap = Bitmap.createScaledBitmap(m_bm, m_bm.getWidth() / 2, m_bm.getHeight() / 2, true);
	}

    /**
     * True when the name starts with l or L, then m or M, then an underscore, so "LM_wall.png" and
     * "lm_floor" match but "lm-floor" does not. The name needs at least three characters, or
     * charAt throws StringIndexOutOfBoundsException.
     */
    public boolean IsLightMap() {
        return (m_szName.charAt(0) == 'l' || m_szName.charAt(0) == 'L') &&
               (m_szName.charAt(1) == 'm' || m_szName.charAt(1) == 'M') && m_szName.charAt(2) == '_';
    }

    // Пересчёт текстурных координат с учётом дополнения до полного размера
    float GetU(float u) {
        // Example: a 300-pixel-wide image padded to 512 has m_fScaleX = 0.5859375, so u = 1.0
        // becomes 0.5859375. That is the right edge of the real pixels rather than of the padding.
        return u * m_fScaleX;
    }

    float GetV(float v) {
        // Works like GetU but uses m_fScaleY. Both factors are 1.0 after a power-of-two, DDS or
        // mixed load.
        return v * m_fScaleY;
    }

	/**
	 * Returns the smallest power of two from 2 to 2048 that is not below iSize, so 300 gives 512
	 * and 64 gives 64. Zero or negative sizes give 2, and any size above 2048 gives 4096 without a
	 * further check.
	 */
	protected int FindGoodSizeFor(int iSize)
	{
		if (iSize <= 2)
			return 2;
		else if (iSize <= 4)
			return 4;
		else if (iSize <= 8)
			return 8;
		else if (iSize <= 16)
			return 16;
		else if (iSize <= 32)
			return 32;
		else if (iSize <= 64)
			return 64;
		else if (iSize <= 128)
			return 128;
		else if (iSize <= 256)
			return 256;
		else if (iSize <= 512)
			return 512;
		else if (iSize <= 1024)
			return 1024;
		else if (iSize <= 2048)
			return 2048;
		return 4096;
	}

	/**
	 * Accepts exactly the powers of two from 2 to 2048. A side of 1 or 4096 fails here and takes
	 * the padding path instead, where FindGoodSizeFor returns 2 (scale 0.5) or 4096 (scale 1.0).
	 */
	protected boolean IsGoodSize(int iSize) {
		if	(iSize == 2 || iSize == 4 || iSize == 8 || iSize == 16 || iSize == 32 || iSize == 64 ||
			iSize == 128 || iSize == 256 || iSize == 512 || iSize == 1024 || iSize == 2048)
			return true;
		return false;
	}

	/**
	 * Ignores an IOException from close, so cleanup paths need no extra try block.
	 */
	protected static void Close(InputStream is) {
		try { is.close(); } catch (IOException closeFailed) { }
	}

	/**
	 * Decodes an image and closes its stream. A bitmap of fewer than four bytes a pixel comes
	 * back as ARGB_8888, the four-byte layout that the row copies below expect.
	 */
	protected static Bitmap Decode(InputStream is) {
		// decodeStream returns null for data it cannot read as an image. The check below guards
		// only the conversion, so that null still reaches the caller.
		Bitmap bm = BitmapFactory.decodeStream(is);
		// Closed as soon as decoding finishes, so each loader's stream is done once Decode
		// returns.
		Close(is);
		// Bytes per pixel is taken as rowBytes / width. For example, an RGB_565 bitmap gives 2 and
		// is copied to ARGB_8888.
		if (bm != null && bm.getRowBytes() / bm.getWidth() < 4)
			bm = bm.copy(Bitmap.Config.ARGB_8888, false);
		return bm;
	}

    /**
     * Reads raw DDS pixel data at four bytes per pixel and uploads it at its stored size. The file
     * name is sz with its last three characters replaced, so "wall.png" becomes "wall.dds" and
     * "a.jpeg" would become "a.jdds". Returns 1 on success and 0 when the file is missing or any
     * Exception is thrown.
     */
    public int LoadDDSTexture(String sz) {
        // Заменяем расширение на .dds
        String szDDS = sz.substring(0, sz.length() - 3) + "dds";

        // Declared outside the try so the finally block can close it.
        InputStream is = null;
        try
        {
            is = FileManager.OpenFile(Platform.mainFolder + szDDS);
            // A missing file returns 0 before any header is read. The finally block then finds
            // null and skips the close.
            if (is == null) return 0;

            // DataInputStream supplies the readFully calls used below for the fixed header skip
            // and the pixel block.
            DataInputStream buff = new DataInputStream(is);

            // Пропускаем четыре байта
            for (int i = 0; i < 4; i++)
                CGDIS.readByte(buff);

            int size = CGDIS.readInt(buff);

            // flags
            int flags = CGDIS.readInt(buff);

            // In this layout the height is stored before the width.
            m_nHeight = CGDIS.readInt(buff);
            m_nWidth = CGDIS.readInt(buff);

            // Four bytes per pixel with no compression, so 256 x 128 gives 131072 bytes.
            int dataSize = m_nWidth * m_nHeight * 4;
            byte[] rdata = new byte[dataSize];

            // This skips the rest of the header. The 20 bytes already read plus these 108 make
            // 128, where the pixel data starts.
            buff.readFully(new byte[108]);
            // readFully throws EOFException when the file holds fewer pixel bytes than dataSize. A
            // truncated file therefore returns 0 through the catch and uploads nothing.
            buff.readFully(rdata, 0, dataSize);

            // Меняем местами каналы R и B
            for (int i = 0; i < dataSize / 4; i++)
            {
                // Swaps bytes 0 and 2 of each pixel, so 10,20,30,40 becomes 30,20,10,40 before the
                // GL_RGBA upload. Bytes 1 and 3 stay in place.
                int offset = i * 4;
                byte r = rdata[offset + 0];
                byte b = rdata[offset + 2];
                rdata[offset + 0] = b;
                rdata[offset + 2] = r;
            }

            // Генерируем текстуру
            ByteBuffer bytebuffer = ByteBuffer.allocate(dataSize);
            bytebuffer.put(rdata);
            // put leaves the position at the end of the buffer, so it is reset to let GL read from
            // the first byte.
            bytebuffer.position(0);

            // DDS data is uploaded at the width and height from the header, with no padding and no
            // coordinate scaling.
            m_nFullWidth = m_nWidth;
            m_nFullHeight = m_nHeight;
            m_fScaleX = 1.0f;
            m_fScaleY = 1.0f;

            m_TextureID = new int[1];
            OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
            OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
            // Filtering comes from the global Platform flag and wrapping from the static
            // mode_repeat as they stand at load time. These are stored as GL texture state, so
            // changing either flag later leaves this texture as it is.
            if (Platform.m_bFilteredTexture) {
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            if (mode_repeat) {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bytebuffer);
            // Stores the original sz rather than the .dds name, so Restore tries the image loader
            // first next time.
            SetName(sz);

            return 1;
        }
        catch (Exception ex)
        {
            Log.i("DDS", "Error when loading dds file!");
            // Something went wrong
            ex.printStackTrace();
            return 0;
        }
        finally
        {
            // Runs on success and on failure, so the stream is closed on every path that opened
            // it.
            if (is != null) Close(is);
        }
    }

	
	
	/**
	 * Loads an image from Platform.mainFolder and uploads it, padding sides that are not powers of
	 * two. Returns 0 only when the file cannot be opened, and 1 otherwise. A file that opens but
	 * does not decode leaves m_bm null, and the size reads below then throw NullPointerException.
	 */
	public int LoadTexture(String sz) {
        
        InputStream is;

        is = FileManager.OpenFile(Platform.mainFolder + sz);
		if (is == null) return 0;
		m_bm = Decode(is);
        System.out.println("Loading " + sz);
        
        // Определяем размер текстуры
        m_nWidth = m_bm.getWidth();
        m_nHeight = m_bm.getHeight();

        // Количество байт на пиксель
        int iBPP = m_bm.getRowBytes() / m_nWidth;
        // Bitmaps from Decode give at least 4 here. A value below 4 would be forced to 3 and
        // select the three-byte GL_RGB branches further down.
        if (iBPP < 4) iBPP = 3;
        Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * iBPP));
        // bb holds width * height * iBPP bytes. copyPixelsToBuffer throws if the bitmap's pixel
        // data is larger than that.
        ByteBuffer bb = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * iBPP);
        m_bm.copyPixelsToBuffer(bb);
        // When both sides are already powers of two, the bitmap is uploaded as it is through
        // GLUtils, which takes the size and format from the bitmap itself.
        if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight)) {
            bb.position(0);

            // With no padding, the full size equals the image size and texture coordinates pass
            // through unscaled.
            m_nFullWidth = m_nWidth;
            m_nFullHeight = m_nHeight;
            m_fScaleX = 1.0f;
            m_fScaleY = 1.0f;

            m_TextureID = new int[1];
            OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
            OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
            if (Platform.m_bFilteredTexture) {
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            if (mode_repeat) {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, m_bm, 0);
            SetName(sz);
            return 1;
        }
        
        // Определяем подходящий размер для текстуры
        m_nFullWidth = FindGoodSizeFor(m_nWidth);
        // Each side is rounded up on its own, so 300 x 200 becomes 512 x 256.
        m_nFullHeight =FindGoodSizeFor(m_nHeight);
        
        // Определяем масштабные коэффициенты
        m_fScaleX = (float)m_nWidth / m_nFullWidth;
        // For 300 x 200 in 512 x 256, scale X is 300 / 512 = 0.5859375 and scale Y is 200 / 256 =
        // 0.78125. The float cast keeps the division from truncating to 0.
        m_fScaleY = (float)m_nHeight / m_nFullHeight;
        
        // Генерируем текстуру
        ByteBuffer bytebuffer;
        
        // ByteBuffer.allocate returns zeroed memory, so the columns to the right of the image and
        // the rows below it stay zero. In RGBA that is transparent black.
        if (iBPP == 4)
        {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 4));
        	bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 4];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 4;
            // Copies one row at a time into the top-left corner. Row y starts at y * m_nWidth * 4
            // in bb and at y * m_nFullWidth * 4 in bytebuffer, so for width 300 padded to 512, row
            // 1 is read from byte 1200 and written at byte 2048.
            for(int y = 0; y < m_nHeight; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 4;
            	dstIndex = (y * m_nFullWidth + 0) * 4;
            	bb.position(srcIndex);
            	bb.get(buffer, 0, m_nWidth * 4);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 4);
            }
        }
        else {
            // Same row copy at three bytes per pixel, for the GL_RGB upload below.
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 3));
        	bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 3];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 3;
            for(int y = 0; y < m_nHeight; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 3;
            	dstIndex = (y * m_nFullWidth + 0) * 3;
            	bb.position(srcIndex);
            	bb.get(buffer, 0, m_nWidth * 3);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 3);
            }
        }
        
        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
        OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        if (Platform.m_bFilteredTexture) {
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
        if (mode_repeat) {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        // After the last row's put the position sits mid-buffer, so it is rewound for GL to read
        // from the start.
        bytebuffer.position(0);
        // The GL format follows iBPP, so GL expects exactly full width * full height * 4 (or * 3)
        // bytes, which matches the buffer just filled.
        if (iBPP == 4)
        	OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        else
        	OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        // The name is stored only after a successful upload, so Restore reloads this same path.
        SetName(sz);
        return 1;
	}

	/**
	 * Takes the same steps as LoadTexture, with the same padding, scaling and return values.
	 * Filtering here also follows Platform.m_bFilteredTexture.
	 */
	public int LoadFilteredTexture(String sz) {
        InputStream is;

        is = FileManager.OpenFile(Platform.mainFolder + sz);
        if (is == null) return 0;
        m_bm = Decode(is);
        System.out.println("Loading " + sz);

        // Определяем размер текстуры
        m_nWidth = m_bm.getWidth();
        m_nHeight = m_bm.getHeight();

        // Количество байт на пиксель
        int iBPP = m_bm.getRowBytes() / m_nWidth;
        if (iBPP < 4) iBPP = 3;
        Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * iBPP));
        ByteBuffer bb = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * iBPP);
        m_bm.copyPixelsToBuffer(bb);
        // Power-of-two sides: the bitmap is uploaded directly and the scale is reset to 1.
        if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight)) {
            m_nFullWidth = m_nWidth;
            m_nFullHeight = m_nHeight;
            m_fScaleX = 1.0f;
            m_fScaleY = 1.0f;

            m_TextureID = new int[1];
            OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
            OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
            if (Platform.m_bFilteredTexture) {
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            if (mode_repeat) {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, m_bm, 0);
            SetName(sz);
            return 1;
        }

        // Определяем подходящий размер для текстуры
        m_nFullWidth = FindGoodSizeFor(m_nWidth);
        // Rounds each side up to its power of two, the same way as in LoadTexture.
        m_nFullHeight =FindGoodSizeFor(m_nHeight);

        // Определяем масштабные коэффициенты
        m_fScaleX = (float)m_nWidth / m_nFullWidth;
        // Scale factors are the image size over the padded size, for example 0.78125 for 200 rows
        // in 256.
        m_fScaleY = (float)m_nHeight / m_nFullHeight;

        // Генерируем текстуру
        ByteBuffer bytebuffer;

        if (iBPP == 4)
        {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 4));
            bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 4];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 4;
            // Places each source row at the start of the matching padded row, leaving the rest of
            // that row zero.
            for(int y = 0; y < m_nHeight; y++)
            {
                srcIndex = (y * m_nWidth + 0) * 4;
                dstIndex = (y * m_nFullWidth + 0) * 4;
                bb.position(srcIndex);
                bb.get(buffer, 0, m_nWidth * 4);
                bytebuffer.position(dstIndex);
                bytebuffer.put(buffer, 0, m_nWidth * 4);
            }
        }
        else {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 3));
            bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 3];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 3;
            for(int y = 0; y < m_nHeight; y++)
            {
                srcIndex = (y * m_nWidth + 0) * 3;
                dstIndex = (y * m_nFullWidth + 0) * 3;
                bb.position(srcIndex);
                bb.get(buffer, 0, m_nWidth * 3);
                bytebuffer.position(dstIndex);
                bytebuffer.put(buffer, 0, m_nWidth * 3);
            }
        }

        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
        OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        if (Platform.m_bFilteredTexture) {
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
        if (mode_repeat) {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        // Rewound so GL reads the padded buffer from its first byte.
        bytebuffer.position(0);
        if (iBPP == 4)
            OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        else
            OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        SetName(sz);
        return 1;
    }

	/**
	 * Same load, padding and scaling as LoadTexture, but the path is resolved against
	 * Platform.mainFolder3D.
	 */
	public int LoadTexture3D(String sz) {
        
        InputStream is;

        is = FileManager.OpenFile(Platform.mainFolder3D + sz);
		if (is == null) return 0;
        // Set before decoding, so from here on Restore reloads this texture from the 3D folder,
        // even if a later step throws.
        m_b3D = true;
		m_bm = Decode(is);
        System.out.println("Loading " + sz);
        
        // Определяем размер текстуры
        m_nWidth = m_bm.getWidth();
        m_nHeight = m_bm.getHeight();
        
        // Количество байт на пиксель
        int iBPP = m_bm.getRowBytes() / m_nWidth;
        if (iBPP < 4) iBPP = 3;
        Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * iBPP));
        ByteBuffer bb = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * iBPP);
        m_bm.copyPixelsToBuffer(bb);
        // Power-of-two sides are uploaded straight from the bitmap with scale 1.
        if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight)) {
            m_nFullWidth = m_nWidth;
            m_nFullHeight = m_nHeight;
            m_fScaleX = 1.0f;
            m_fScaleY = 1.0f;

            m_TextureID = new int[1];
            OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
            OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
            if (Platform.m_bFilteredTexture) {
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            if (mode_repeat) {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, m_bm, 0);
            SetName(sz);
            return 1;
        }
        
        // Определяем подходящий размер для текстуры
        m_nFullWidth = FindGoodSizeFor(m_nWidth);
        // Rounds each side up as in LoadTexture; for example 100 x 60 becomes 128 x 64.
        m_nFullHeight =FindGoodSizeFor(m_nHeight);
        
        // Определяем масштабные коэффициенты
        m_fScaleX = (float)m_nWidth / m_nFullWidth;
        m_fScaleY = (float)m_nHeight / m_nFullHeight;
        
        // Генерируем текстуру
        ByteBuffer bytebuffer;
        
        if (iBPP == 4)
        {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 4));
        	bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 4];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 4;
            // Row copy into the top-left corner of the zero-filled padded buffer, four bytes per
            // pixel.
            for(int y = 0; y < m_nHeight; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 4;
            	dstIndex = (y * m_nFullWidth + 0) * 4;
            	bb.position(srcIndex);
            	bb.get(buffer, 0, m_nWidth * 4);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 4);
            }
        }
        else {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 3));
        	bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 3];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 3;
            for(int y = 0; y < m_nHeight; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 3;
            	dstIndex = (y * m_nFullWidth + 0) * 3;
            	bb.position(srcIndex);
            	bb.get(buffer, 0, m_nWidth * 3);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 3);
            }
        }
        
        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
        OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        if (Platform.m_bFilteredTexture) {
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
        if (mode_repeat) {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        bytebuffer.position(0);
        if (iBPP == 4)
        	OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        else
        	OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        // Name stored last; together with m_b3D it tells Restore which loader and folder to use.
        SetName(sz);
        return 1;
	}


    /**
     * Takes the same steps as LoadTexture3D, with filtering likewise taken from
     * Platform.m_bFilteredTexture.
     */
    public int LoadFilteredTexture3D(String sz) {

        InputStream is;

        is = FileManager.OpenFile(Platform.mainFolder3D + sz);
        if (is == null) return 0;
        // Marks the texture for reloading through LoadTexture3D.
        m_b3D = true;
        m_bm = Decode(is);
        System.out.println("Loading " + sz);

        // Определяем размер текстуры
        m_nWidth = m_bm.getWidth();
        m_nHeight = m_bm.getHeight();

        // Количество байт на пиксель
        int iBPP = m_bm.getRowBytes() / m_nWidth;
        if (iBPP < 4) iBPP = 3;
        Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * iBPP));
        ByteBuffer bb = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * iBPP);
        m_bm.copyPixelsToBuffer(bb);
        if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight)) {
            m_nFullWidth = m_nWidth;
            m_nFullHeight = m_nHeight;
            m_fScaleX = 1.0f;
            m_fScaleY = 1.0f;

            m_TextureID = new int[1];
            OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
            OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
            if (Platform.m_bFilteredTexture) {
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            if (mode_repeat) {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            }
            else {
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, m_bm, 0);
            SetName(sz);
            return 1;
        }

        // Определяем подходящий размер для текстуры
        m_nFullWidth = FindGoodSizeFor(m_nWidth);
        // Padded size for the height, chosen independently of the width.
        m_nFullHeight =FindGoodSizeFor(m_nHeight);

        // Определяем масштабные коэффициенты
        m_fScaleX = (float)m_nWidth / m_nFullWidth;
        m_fScaleY = (float)m_nHeight / m_nFullHeight;

        // Генерируем текстуру
        ByteBuffer bytebuffer;

        if (iBPP == 4)
        {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 4));
            bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 4];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 4;
            // Copies each image row to the start of the matching padded row.
            for(int y = 0; y < m_nHeight; y++)
            {
                srcIndex = (y * m_nWidth + 0) * 4;
                dstIndex = (y * m_nFullWidth + 0) * 4;
                bb.position(srcIndex);
                bb.get(buffer, 0, m_nWidth * 4);
                bytebuffer.position(dstIndex);
                bytebuffer.put(buffer, 0, m_nWidth * 4);
            }
        }
        else {
            Log.i("CGTexture", sz + " - W:" + m_nFullWidth + ",H:" + m_nFullHeight + ",MEM:" + (m_nFullWidth * m_nFullHeight * 3));
            bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 3];
            int srcIndex = (0 + 0) * iBPP;
            int dstIndex = (0 + 0) * 3;
            for(int y = 0; y < m_nHeight; y++)
            {
                srcIndex = (y * m_nWidth + 0) * 3;
                dstIndex = (y * m_nFullWidth + 0) * 3;
                bb.position(srcIndex);
                bb.get(buffer, 0, m_nWidth * 3);
                bytebuffer.position(dstIndex);
                bytebuffer.put(buffer, 0, m_nWidth * 3);
            }
        }

        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
        OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        if (Platform.m_bFilteredTexture) {
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
        if (mode_repeat) {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        bytebuffer.position(0);
        if (iBPP == 4)
            OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        else
            OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        SetName(sz);
        return 1;
    }

    
    /**
     * Uploads a solid-colour texture of exactly iWidth x iHeight with no power-of-two rounding.
     * The full size and scale fields keep whatever values the object already had: 0 and 1.0 on a
     * fresh object. Always returns 1.
     */
    public int CreateEmptyTexture(int iWidth, int iHeight, int color, String szName)
    {
    	// Определяем размер текстуры
        m_nWidth = iWidth;
        m_nHeight = iHeight;


        // One int per pixel. A zero width or height gives an empty array and a zero-sized upload.
        int colors[] = new int[m_nWidth * m_nHeight];

        for(int y = 0; y < m_nHeight; y++)
        	for(int x = 0; x < m_nWidth; x++)
        	{
        		// Every pixel gets the same int. GL reads each int as four bytes, so how the
        		// colour splits into R, G, B and A follows the buffer's byte order.
        		colors[y * m_nWidth + x] = color;
        	}
        

        // Создаём текстуру
        IntBuffer intbuffer = IntBuffer.allocate(m_nWidth * m_nHeight);
        intbuffer.put(colors, 0, m_nWidth * m_nHeight);
        // Rewound after put so GL reads from the first pixel.
        intbuffer.position(0);

        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
        OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        if (Platform.m_bFilteredTexture) {
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
        if (mode_repeat) {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nWidth, m_nHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intbuffer);
        // szName becomes m_szName while m_bm is left as it was. If m_bm is null, Activate after
        // Clear passes this label to Restore as a file path.
        SetName(szName);
    	
        return 1;
    }
    
    /**
     * Builds one texture whose top rows come from sz1 and whose remaining rows come from sz2,
     * split at percent of the height. Returns 0 when either file is missing, closing the first
     * stream if only the second fails, and 1 after the upload.
     */
    public int CreateMixedTexture(String sz1, String sz2, float percent, String szName)
    {
        InputStream is1, is2;

        is1 = FileManager.OpenFile(Platform.mainFolder + sz1);
        if (is1 == null) return 0;
        is2 = FileManager.OpenFile(Platform.mainFolder + sz2);
        if (is2 == null) { Close(is1); return 0; }
        
        Bitmap bm1, bm2;
        bm1 = Decode(is1);
        bm2 = Decode(is2);
        
        // Определяем размер текстуры
        m_nWidth = bm1.getWidth();
        // The first image sets the size and bytes per pixel for both images. sz2 must have at
        // least as many pixels, or the reads from bb2 run past its end and throw
        // BufferUnderflowException.
        m_nHeight = bm1.getHeight();

        // Количество байт на пиксель
        int iBPP = bm1.getRowBytes() / m_nWidth;
        if (iBPP < 4) iBPP = 3;
        ByteBuffer bb1 = ByteBuffer.allocate(bm1.getWidth() * bm1.getHeight() * iBPP);
        bm1.copyPixelsToBuffer(bb1);
        ByteBuffer bb2 = ByteBuffer.allocate(bm2.getWidth() * bm2.getHeight() * iBPP);
        bm2.copyPixelsToBuffer(bb2);

        int y;
        
        // No power-of-two padding: the texture is uploaded at sz1's own size with scale 1.
        m_nFullWidth = m_nWidth;
        m_nFullHeight = m_nHeight;
        m_fScaleX = 1.0f;
        m_fScaleY = 1.0f;

        ByteBuffer bytebuffer;
        
        if (iBPP == 4)
        {
        	bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 4];
            int srcIndex;
            int dstIndex;
            // Height 256 and percent 25 give (int) 64.0 = 64, so rows 0 to 63 come from sz1 and
            // rows 64 to 255 from sz2. Percent 0 takes every row from sz2 and 100 takes every row
            // from sz1. The split expects a value within 0 to 100.
            int iSplitRow = (int)(m_nHeight * percent / 100.0f);
            for(y = 0; y < iSplitRow; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 4;
            	dstIndex = (y * m_nFullWidth + 0) * 4;
            	bb1.position(srcIndex);
            	bb1.get(buffer, 0, m_nWidth * 4);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 4);
            }
            // Continues at the same row index in the second image, so each output row keeps its
            // vertical position.
            for(y = iSplitRow; y < m_nHeight; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 4;
            	dstIndex = (y * m_nFullWidth + 0) * 4;
            	bb2.position(srcIndex);
            	bb2.get(buffer, 0, m_nWidth * 4);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 4);
            }
        }
        else {
        	bytebuffer = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);

            // Копируем текстуру
            byte[] buffer = new byte[m_nWidth * 3];
            int srcIndex;
            int dstIndex;
            // Same split row as the four-byte branch.
            int iSplitRow = (int)(m_nHeight * percent / 100.0f);
            for(y = 0; y < iSplitRow; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 3;
            	dstIndex = (y * m_nFullWidth + 0) * 3;
            	bb1.position(srcIndex);
            	bb1.get(buffer, 0, m_nWidth * 3);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 3);
            }
            for(y = iSplitRow; y < m_nHeight; y++)
            {
            	srcIndex = (y * m_nWidth + 0) * 3;
            	dstIndex = (y * m_nFullWidth + 0) * 3;
            	bb2.position(srcIndex);
            	bb2.get(buffer, 0, m_nWidth * 3);
            	bytebuffer.position(dstIndex);
            	bytebuffer.put(buffer, 0, m_nWidth * 3);
            }
        }
        
        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
        OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        if (Platform.m_bFilteredTexture) {
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            OpenGLRenderer.GL.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
        if (mode_repeat) {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        else {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        // Rewound so the upload starts at the top row from sz1.
        bytebuffer.position(0);
        if (iBPP == 4)
        	OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        else
        	OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bytebuffer);
        SetName(szName);
        
        // Decode has closed the streams already, so closing them again here does nothing.
        try
        {
            is1.close();
            is2.close();
            return 1;
        }
        catch (Exception ex)
        {
            // Something went wrong
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes the GL texture if one exists and drops the bitmap. The name, sizes, scale, flags and
     * m_mipmap stay in place, so Activate can rebuild the texture through Restore.
     */
    public void Clear()
	{
        if (m_TextureID != null)
    		OpenGLRenderer.GL.glDeleteTextures(1, m_TextureID, 0);
		m_bm = null;
		m_TextureID = null;
	}

    /**
     * Reloads the texture from m_szName and returns the loader's result: 1 on success, 0 on
     * failure.
     */
    public int Restore()
	{
		int iResult;

        // Временно подставляем режим повтора этой текстуры
        boolean oldrepeat = mode_repeat;
        // The loaders read the static mode_repeat when they set the wrap parameters. The
        // per-texture tex_mode_repeat is swapped in for the reload, and the global value is put
        // back afterwards.
        mode_repeat = tex_mode_repeat;

        // 3D textures try only the image loader. Other textures fall back to the DDS loader, which
        // looks for the name with "dds" in place of its last three letters, so "sky.png" becomes
        // "sky.dds".
        if (m_b3D)
            iResult = LoadTexture3D(m_szName);
        else {
            iResult = LoadTexture(m_szName);
            // LoadTexture returns 0 only when the file cannot be opened, so the DDS fallback runs
            // for a missing image.
            if (iResult <= 0)
                iResult = LoadDDSTexture(m_szName);
        }

        mode_repeat = oldrepeat;

		return iResult;
    }
	
	/**
	 * Binds this texture to GL_TEXTURE_2D. It first calls Restore when both the bitmap and the GL
	 * name are null, as they are after Clear.
	 */
	public void Activate() {
		if (m_bm == null && m_TextureID == null)
			Restore();
        // If Restore failed, m_TextureID stays null, nothing is bound and the previous binding
        // remains.
        if (m_TextureID != null) {
        	OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
        }
	}

	/**
	 * Returns the bitmap from the last image load or SetBitmap. Clear sets it to null, and the
	 * DDS, empty and mixed paths leave it as it was.
	 */
	public Bitmap GetBitmap() {
		return m_bm;
	}
	
	public void SetName(String sz) {
		m_szName = sz;
	}

	public String GetName() {
		return m_szName;
	}

	/**
	 * Image width, not the padded GL width held in m_nFullWidth.
	 */
	public int GetWidth() {
		return m_nWidth;
	}

	public int GetHeight() {
		return m_nHeight;
	}
}
