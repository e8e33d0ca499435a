package com.selletor.BUILDAC.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * バイナリーファイルアクセス
 * 
 * バイナリーファイルのフォーマットとして、下記を仕様とする。
 *
 *      0x0000:         | ID[4bytes] |
 *      0x0004:         | システムヘッダバージョン[1byte] | フォーマットバージョン[1byte] | アプリケーションヘッダサイズ[2byte] |
 *      0x0008:         | RESERVED[8bytes]  |
 *          @(DAPI)
 *      0x0010:         (-start)
 *                      | DAPIヘッダデータ [アプリヘッダサイズのバイト数]
 *                      (-end)
 *                      |
 *          @(User)     | データ部
 * 
 */
public class BinaryFileAccess
{
    /** アクセスするファイル。open/createで生成。*/
    private WB_RandomAccessFile m_file = null;

    /** ファイル名。*/
    private String m_fileName = null;

    /** ファイルを開くモード。TODO:チェックないので注意。*/
    private String m_openMode = null;

    /** ID[4bytes] */
    private byte[] m_ID;

    /** フォーマットバージョン[1byte] */
    private int m_versionOfFile;

    /** アプリケーションヘッダサイズ[2byte] */
    private int m_sizeOfHeader;

    /** 共通ヘッダバージョンデフォルト */
    private static final byte VERSION_OF_COMMON_HEADER = 1;

    /** 仕様として書かれている共通ヘッダのサイズ */
    private static final int m_sizeOfCommonHeader = 16;

    //========================================
    // ReadWriteメソッド
    // java.io.RandomAccessFileの読み書きを使い、リトルエンディアン時はバイトを入れ替える(一部のみ実装)

    /** ビッグエンディアンが、デフォルトということにする。 */
    private boolean bBigEndian = true;

    //========================================
    // 初期化など

    /**
     * for inherit class
     */
    public BinaryFileAccess()
    {
        initParameter();
    }

    /**
     * ファイル名、オープンモード、ID、フォーマットバージョン、アプリケーションヘッダサイズを設定する。
     * オープンモードはRandomAccessFileのmodeに合わせる。
     * @throws IllegalArgumentException IDが4バイトでない場合
     */
    public void setFileInfo(String fileName, String openMode,
            String ID, int verOfFile, int sizeOfHeader)
    {
        m_fileName = fileName;
        m_openMode = openMode;

        if (ID != null)
        {
            // ID.getBytes() uses the platform default charset, so the 4-byte check is on encoded
            // bytes, not characters; a 4-character ID of multi-byte characters is rejected. A null
            // ID leaves m_ID as it was, which is null after construction or close().
            byte[] b = ID.getBytes();
            if (b.length != 4)
            {
                throw new IllegalArgumentException("must be ID length is 4 bytes");
            }
            m_ID = b;
        }

        m_versionOfFile = verOfFile;
        // The sizeOfHeader argument is stored as the application header size; it becomes bytes 6-7
        // of the common header and moves the data offset.
        m_sizeOfHeader = sizeOfHeader;
    }

    /**
     * 引数のファイルがすでに存在しているかをチェックします
     * @return ファイルが存在していればtrueを返します
     * @throws IllegalStateException ファイルを設定する前に呼び出すと発生します
     *
     */    
    public boolean isExists()
    {
        preCheck();
        // preCheck() throws IllegalStateException until setFileInfo has supplied a file name, so
        // this never tests a null path.
        return new File(m_fileName).exists();
    }

    /**
     * File作成
     * @throws FileNotFoundException
     * @throws IOException for already exsts file
     */
    public void create()
        throws  FileNotFoundException, IOException
    {
        // create() refuses an existing file rather than truncating it, so an existing file can
        // only be reached through open().
        if (isExists())
        {
            throw new IOException(m_fileName + " is already exists");
        }
        // create() does not write the system header; call writeSystemHeader() once the file
        // exists, or it will not follow the header layout.
        m_file = new WB_RandomAccessFile(m_fileName, m_openMode);
    }

    /**
     * Fileを開くだけ開く。ファイルの存在チェックも行う。
     * @throws FileNotFoundException if not find file
     * @throws IOException for already file is opend
     *
     */
    public void open()
        throws FileNotFoundException, IOException
    {
        // A second open() on the same object throws, so the old handle is never dropped without
        // being closed.
        if (isOpened())
        {
            throw new IOException(m_fileName + " is already opened");
        }

        if (!isExists())
        {
            throw new FileNotFoundException(m_fileName + " is file not found");
        }

        m_file = new WB_RandomAccessFile(m_fileName, m_openMode);
        // checkHeader() always returns true and its result is ignored, so open() accepts a file
        // with any header content.
        checkHeader();
    }

    /**
     * ファイルをオープンしているかをチェックします
     * @return ファイルをオープンしていればtrueが返ります
     * @throws IllegalStateException ファイルを設定する前に呼び出すと発生します
     *
     */
    public boolean isOpened()
    {
        // Only m_file decides "opened"; preCheck() still throws if setFileInfo was never called.
        preCheck();
        return m_file != null;
    }

    /**
     * 全てのパラメータをクリアしてクローズ
     *
     */
    public void close()
    {
        if (m_file != null)
        {
            try
            {
                // A failing close is swallowed so that the parameters are still reset below.
                m_file.close();
            }
            catch (IOException e)
            {
            }
            // After close(), the file name, mode, ID and sizes are all cleared, so setFileInfo
            // must be called again before reopening.
            initParameter();
        }
    }

    //========================================================================
    /**
     * ファイルの大きさ
     * @throws IOException io error
     */
    public long length() throws IOException
    {
        preCheck();
        // preCheck() passes once a file name is set, but m_file is null until open/create, so
        // calling this before opening throws NullPointerException.
        return m_file.length();
    }

    /**
     * ファイルサイズの設定。
     * @throws IOException io error
     */
    public void setLength(long newLength) throws IOException
    {
        m_file.setLength(newLength);
    }

    /**
     * 内部クラスのFileDecriptorを明示する。
     * @throws IOException for disk error
     */
    public final FileDescriptor getFD() throws IOException
    {
        return m_file.getFD();
    }

    /**
     * ファイルポインタの位置を設定します。
     * @throws IOException io error
     */
    public void seek(long pos) throws IOException
    {
        m_file.seek(pos);
    }

    /**
     * エンディアンの設定
     *
     */
    public void setBigEndian(boolean b)
    {
        bBigEndian = b;
    }

    /**
     * ビッグエンディアンかどうか
     */
    public boolean isBigEndian()
    {
        return bBigEndian;
    }

    /**
     * データを1バイト読み込みます
     * @throws IOException io error
     */
    public int read() throws IOException
    {
        return m_file.read();
    }

    /**
     * データをファイルから配列に読み込みます
     * @throws IOException io error
     */
    public int read(byte b[], int off, int len) throws IOException
    {
        return m_file.read(b, off, len);
    }

    /**
     * データをファイルから配列に読み込みます
     * @throws IOException io error
     */
    public int read(byte b[]) throws IOException
    {
        return m_file.read(b);
    }

    /**
     * データをファイルから配列にまとめて読み込みます
     * @throws IOException io error
     */
    public void readFully(byte b[]) throws IOException
    {
        m_file.readFully(b);
    }

    /**
     * データをファイルから配列に指定して読み込みます
     * @throws IOException io error
     */
    public void readFully(byte b[], int off, int len) throws IOException
    {
        m_file.readFully(b, off, len);
    }

    /**
     * データを1バイト出力します
     * @throws IOException io error
     */
    public void write(int b) throws IOException
    {
        m_file.write(b);
    }

    /**
     * バッファのデータを出力します
     * @throws IOException io error
     */
    public void write(byte b[]) throws IOException
    {
        m_file.write(b);
    }

    /**
     * 指定したバッファからデータを書き込みます
     * @throws IOException io error
     */
    public void write(byte b[], int off, int len) throws IOException
    {
        m_file.write(b, off, len);
    }

    /**
     * 現在のファイルポインタの位置を返します
     * @throws IOException io error
     */
    public long getFilePointer() throws IOException
    {
        return m_file.getFilePointer();
    }

    /**
     * データを1バイトから読み込みます
     * @throws IOException io error
     */
    public boolean readBoolean() throws IOException
    {
        return m_file.readBoolean();
    }

    /**
     * 1バイト読み込みます
     * @throws IOException io error
     */
    public byte readByte() throws IOException
    {
        return m_file.readByte();
    }

    /**
     * 符号なし1バイトのデータをファイルから読み込みます
     * @throws IOException io error
     */
    public int readUnsignedByte() throws IOException
    {
        return m_file.readUnsignedByte();
    }

    /**
     * 2バイトを読み込みます
     * @throws IOException io error
     */
    public short readShort() throws IOException
    {
        if (isBigEndian() == true)
        {
            return m_file.readShort();
        }
        else
        {
            short s = m_file.readShort();
            // バイト入れ替え
            return (short)(((s & 0xff) << 8) | ((s >> 8) & 0xff));
        }
    }

    /**
     * 符号なし2バイトを読み込みます
     * @throws IOException io error
     */
    public int readUnsignedShort() throws IOException
    {
        if (isBigEndian() == true)
        {
            return m_file.readUnsignedShort();
        }
        else
        {
            int i = m_file.readUnsignedShort();
            // バイト入れ替え
            return ((i & 0xff) << 8) | ((i >> 8) & 0xff);
        }
    }

    /**
     * データを2バイトから読み込みます
     * @throws IOException io error
     */
    public char readChar() throws IOException
    {
        if (isBigEndian() == true)
        {
            return m_file.readChar();
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを4バイトから読み込みます
     * @throws IOException io error
     */
    public int readInt() throws IOException
    {
        if (isBigEndian() == true)
        {
            byte b[] = new byte[4];
            m_file.readFully(b);
            // Assembles the int from four bytes in big-endian order, e.g. 00 00 01 02 gives 258.
            // Masking each byte with 0xff stops sign extension.
            return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16
                | (b[2] & 0xff) << 8 | b[3] & 0xff;
        }
        else
        {
            //  バイト入れ替え
            int i = m_file.readInt();
            // Reverses all four bytes, e.g. 0x04030201 becomes 0x01020304.
            return ((i & 0xff) << 24) | (((i >> 8) & 0xff) << 16 | 
                    ((i >> 16) & 0xff) << 8) | ((i >> 24) & 0xff);
        }
    }

    /**
     * データを8バイトから読み込みます
     * @throws IOException io error
     */
    public long readLong() throws IOException
    {
        if (isBigEndian() == true)
        {
            byte b[] = new byte[8];
            m_file.readFully(b);
            // Uses 0xffL so each byte is widened to long before shifting; an int shift by 32 or
            // more would wrap around.
            return (b[0] & 0xffL) << 56 | (b[1] & 0xffL) << 48
                | (b[2] & 0xffL) << 40 | (b[3] & 0xffL) << 32
                | (b[4] & 0xffL) << 24 | (b[5] & 0xffL) << 16
                | (b[6] & 0xffL) << 8 | b[7] & 0xffL;
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを4バイトから読み込みます
     * @throws IOException io error
     */
    public float readFloat() throws IOException
    {
        if (isBigEndian() == true)
        {
            // Reads through this class's readInt(), so the float's bits come from the same byte
            // order as the other reads.
            return Float.intBitsToFloat(readInt());
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを8バイトから読み込みます
     * @throws IOException io error
     */
    public double readDouble() throws IOException
    {
        if (isBigEndian() == true)
        {
            return Double.longBitsToDouble(readLong());
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    //---------------------------
    /**
     * データを1バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeBoolean(boolean v) throws IOException
    {
        m_file.writeBoolean(v);
    }

    /**
     * データを1バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeByte(int v) throws IOException
    {
        m_file.writeByte(v);
    }

    /**
     * データを2バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeShort(int v) throws IOException
    {
        if (isBigEndian() == true)
        {
            m_file.writeShort(v);
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを2バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeChar(int v) throws IOException
    {
        if (isBigEndian() == true)
        {
            m_file.writeChar(v);
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを4バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeInt(int v) throws IOException
    {
        if (isBigEndian() == true)
        {
            m_file.writeInt(v);
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを8バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeLong(long v) throws IOException
    {
        if (isBigEndian() == true)
        {
            m_file.writeLong(v);
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを4バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeFloat(float v) throws IOException
    {
        if (isBigEndian() == true)
        {
            m_file.writeFloat(v);
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * データを8バイトとして書き込みます
     * @throws IOException io error
     */
    public void writeDouble(double v) throws IOException
    {
        if (isBigEndian() == true)
        {
            m_file.writeDouble(v);
        }
        else
        {
            // 未実装
            throw new IllegalStateException("エンディアン変換処理は、まだ実装されていません。");
        }
    }

    /**
     * アプリヘッダの開始オフセット(共通ヘッダのサイズ)
     *
     */
    public int getHeaderOffset()
    {
        preCheck();
        // Application header starts right after the fixed 16-byte common header, whatever the
        // header size.
        return m_sizeOfCommonHeader;
    }

    /**
     * データ開始オフセット
     *
     */
    public int getDataOffset()
    {
        preCheck();
        // Data offset = 16 + application header size, e.g. a header size of 32 puts the data at
        // 48.
        return m_sizeOfCommonHeader + m_sizeOfHeader;
    }

    /**
     * @return 共通ヘッダのバージョン
     */
    public byte getVersionOfCommonHeader()
    {
        // 現在、一種類しかないので
        return VERSION_OF_COMMON_HEADER;
    }

    /**
     * 内部変数初期化
     *
     */
    private void initParameter()
    {
        m_fileName = null;
        m_openMode = null;
        m_file = null;

        m_ID = null;
        m_versionOfFile = 0;
        m_sizeOfHeader = 0;
    }

    /**
     * 前チェック。ユーザの呼び出し順のミスチェックです。
     *
     */
    private void preCheck()
    {
        if ((m_file == null) && (m_fileName == null))
        {
            throw new IllegalStateException("not called setFileInfo method");
        }
    }

    /**
     * fileName is get method
     *
     */
    public String getFileName()
    {
        return m_fileName;
    }

    /**
     * open mode name
     *
     */
    public String getOpenMode()
    {
        return m_openMode;
    }

    /**
     * System name
     *
     */
    public byte[] getID()
    {
        return m_ID;
    }

    /**
     * version
     *
     */
    public int getVersionOfFile()
    {
        return m_versionOfFile;
    }

    /**
     * aplication header size
     *
     */
    public int getSizeOfApplicationHeader()
    {
        return m_sizeOfHeader;
    }

    // ヘッダチェック。現在は常にtrueを返す。
    private boolean checkHeader()
    {
        return true;
    }

    /**
     * システムヘッダを書きこみます。
     *
     */
    public void writeSystemHeader()
    {
        if (isOpened() == false)
        {
            // writeSystemHeader() and readSystemHeader() need an open file and always seek to 0
            // first, so the file pointer is left just after the 16-byte common header.
            throw new IllegalStateException("" + m_file + " is not opened");
        }
        try
        {
            // Writes 4 + 1 + 1 + 2 + 8 = 16 bytes, matching m_sizeOfCommonHeader. writeShort
            // throws IllegalStateException in little-endian mode, and that exception is not caught
            // below.
            seek(0);
            // システムID書き込み
            write(m_ID);
            // 共通ヘッダバージョン     
            writeByte(this.getVersionOfCommonHeader());
            // フォーマットバージョン
            writeByte(m_versionOfFile);
            // ヘッダサイズ
            writeShort(m_sizeOfHeader);
            // 予備8Byte
            write(new byte[8]);
        }
        catch (IOException e)
        {
            // IO errors are printed and thrown on, so a caller knows that the header was left
            // partly written.
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    /**
     * システムヘッダを読み込みます。
     *
     */
    public void readSystemHeader()
    {
        if (isOpened() == false)
        {
            throw new IllegalStateException("" + m_file + " is not opened");
        }   
        try
        {
            seek(0);
            // システムID読み込み
            m_ID = new byte[4];
            readFully(m_ID);
            // 共通ヘッダバージョン(未使用)
            readByte();
            // フォーマットバージョン
            m_versionOfFile = readUnsignedByte();
            // ヘッダサイズ
            m_sizeOfHeader = readUnsignedShort();
            // 予備8Byte
            read(new byte[8]);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }
}
