/*
 * Reversible byte scrambling for beacon fields and tag records. TagBeaconDataEnc hides a random
 * nibble key in major byte 0, and TagBeaconDataDec reads the key back to undo the XOR, the nibble
 * swap, the offsets and the minor byte swap. TagInfoEncryption and TagInfoDecryption mirror each
 * other over 16 bytes using a 4-byte key and an 8-byte key, and TagDataDecryption feeds the latter
 * from a fixed record layout.
 */
package com.ht.bletooth_scan.data;

public class EcpDcpData
{
    /**
     * All four arrays need at least two bytes. Major byte 0 keeps the key nibble n in its high
     * half and (source low nibble + n) mod 16 in its low half, so the source high nibble is
     * dropped. Major byte 1 is XORed with the key and nibble-swapped; each minor byte is XORed,
     * offset by 0x5A or 0xA5, and the two are stored swapped.
     */
    public static void TagBeaconDataEnc(byte IbeaconMajorSrcData[], byte IbeaconMinorSrcData[],
                                        byte IbeaconMajorDstData[], byte IbeaconMinorDstData[])
    {
        byte tempDataMajor[] = new byte[2];
        byte tempDataMinor[] = new byte[2];

        //随机数，低4位同时复制到高4位作为key
        byte randomValue = (byte)(Math.random() * 255.0);
        // Only the low nibble n of randomValue survives, so there are 16 possible keys, such as
        // 0x33 for n = 3.
        byte randomKey = (byte)((randomValue & 0x0F) | ((randomValue << 4) & 0xF0));

        tempDataMajor[0] = (byte)((IbeaconMajorSrcData[0] | 0xF0) + (randomKey & 0x0F));
        tempDataMajor[1] = (byte)(IbeaconMajorSrcData[1] ^ randomKey);

        tempDataMinor[0] = (byte)((IbeaconMinorSrcData[0] ^ randomKey) + 0x5A);
        tempDataMinor[1] = (byte)((IbeaconMinorSrcData[1] ^ randomKey) + 0xA5);

        IbeaconMajorDstData[0] = (byte)((tempDataMajor[0] & 0x0F) | (randomKey & 0xF0));
        IbeaconMajorDstData[1] = (byte)((((tempDataMajor[1] << 4) & 0xf0) | ((tempDataMajor[1] >> 4) & 0x0f)));

        IbeaconMinorDstData[0] = (byte)(tempDataMinor[1]);
        IbeaconMinorDstData[1] = (byte)(tempDataMinor[0]);
    }

    /**
     * Undoes TagBeaconDataEnc except for the high nibble of major byte 0, which comes back as the
     * key nibble. Example with key 0x33: source major {0x38, 0x12} gives low nibble (8 - 3 + 16) &
     * 0xF = 5 and byte 1 swap(0x12 ^ 0x33) = 0x12, so the result is {0x35, 0x12}.
     */
    public static void TagBeaconDataDec(byte IbeaconMajorSrcData[], byte IbeaconMinorSrcData[],
                                        byte IbeaconMajorDstData[], byte IbeaconMinorDstData[])
    {
        byte tempData[] = new byte[2];
        byte tempDataMinor[] = new byte[2];

        //解析
        //获取key
        byte randomKey = (byte)(((IbeaconMajorSrcData[0] >> 4) & 0x0F) | (IbeaconMajorSrcData[0] & 0xF0));
        byte XKey = (byte)((randomKey) & 0x0F);
        tempData[0] = (byte)((IbeaconMajorSrcData[0] & 0x0F) - XKey + 0x10);
        tempData[0] = (byte)(tempData[0] & 0xf);
        tempData[1] = (byte)((IbeaconMajorSrcData[1] ^ randomKey) & 0xff);

        // Stored minor bytes are swapped, so byte 0 loses the 0xA5 offset and byte 1 the 0x5A
        // offset before the XOR.
        tempDataMinor[0] = (byte)((IbeaconMinorSrcData[0] - 0xA5) ^ randomKey);
        tempDataMinor[1] = (byte)((IbeaconMinorSrcData[1] - 0x5A) ^ randomKey);

        IbeaconMajorDstData[0] = (byte)((randomKey & 0xF0) | (tempData[0] & 0xf));
        IbeaconMajorDstData[1] = (byte)(((tempData[1] << 4) & 0xf0) | ((tempData[1] >> 4) & 0x0f));

        IbeaconMinorDstData[0] = (byte)(tempDataMinor[1]);
        IbeaconMinorDstData[1] = (byte)(tempDataMinor[0]);
    }

    /**
     * Data needs at least 26 bytes and DataPostion at least 22. Bytes 22 to 25 of Data are the
     * 4-byte key, bytes 6 to 21 are unscrambled into the same positions of DataPostion, and bytes
     * 0 to 5 are copied across unchanged.
     */
    public static void TagDataDecryption(byte Data[], byte DataPostion[])
    {
        byte PsdKey[] = new byte[4];
        byte ServerKey[] = {'K', 'E', 'Y', '_', 'P', 'L', 'C', 'H'};

        for(int i = 0; i < 4; i++)
        {
            PsdKey[i] = Data[i + 22];
        }

        TagInfoDecryption(PsdKey, ServerKey,Data,DataPostion,6);

        //取前六位
        for(int i = 0; i < 6; i++)
        {
            DataPostion[i] = Data[i];
        }
    }

    /**
     * PsdData needs 4 entries, ServerData 8, SourceData and OutputData 16. The steps are: add the
     * key to each 4-byte block, swap the 8-byte halves, XOR both halves with ServerData, swap the
     * 4-byte blocks inside each half, then add each position's index.
     */
    public static void TagInfoEncryption(Byte[] PsdData,Byte[] ServerData,Byte[] SourceData,Byte[] OutputData)
    {
        Byte tempData[] = new Byte[16];

        Byte i;
        for (i = 0x00; i < 4; i++)
        {
            OutputData[i] = (byte)(SourceData[i] + PsdData[i]);
            OutputData[i + 4] = (byte)(SourceData[4 + i] + PsdData[i]);
            OutputData[i + 8] = (byte)(SourceData[8 + i] + PsdData[i]);
            OutputData[i + 12] = (byte)(SourceData[12 + i] + PsdData[i]);
        }

        for (i = 0x00; i < 8; i++)
        {
            tempData[i] = OutputData[i + 8];
            tempData[i + 8] = OutputData[i];
        }

        for (i = 0x00; i < 8; i++)
        {
            tempData[i] = (byte)(tempData[i] ^ ServerData[i]);
            tempData[i + 8] = (byte)(tempData[i + 8] ^ ServerData[i]);
        }

        for (i = 0x00; i < 4; i++)
        {
            OutputData[i] = tempData[i + 4];
            OutputData[i + 4] = tempData[i];
            OutputData[i + 8] = tempData[i + 12];
            OutputData[i + 12] = tempData[i + 8];
        }

        for(i = 0x00;i < 16;i++)
        {
            OutputData[i] = (byte)(OutputData[i] + i);
        }
    }

    /**
     * Runs TagInfoEncryption's steps backwards on the 16 bytes starting at DecryptionLength, so
     * both arrays need DecryptionLength + 16 bytes; for example, a stored 0x10 at position 5 first
     * becomes 0x0B.
     */
    public static void TagInfoDecryption(byte PsdData[], byte ServerData[],byte SourceData[],byte OutputData[],int DecryptionLength)
    {
        byte tempData[] = new byte[16];

        byte i;
        //减去对应数值(按照顺序减去)
        for( i = 0;i < 16;i++)
        {
            OutputData[i + DecryptionLength] = (byte)(SourceData[i + DecryptionLength] - i);
        }

        //交换相应数据
        for (i = 0; i < 4; i++)
        {
            tempData[i] = OutputData[i + 4 + DecryptionLength];
            tempData[i + 4] = OutputData[i + DecryptionLength];
            tempData[i + 8] = OutputData[i + 12 + DecryptionLength];
            tempData[i + 12] = OutputData[i + 8 + DecryptionLength];
        }

        //异或密钥
        for (i = 0; i < 8; i++)
        {
            tempData[i] = (byte)(tempData[i] ^ ServerData[i]);
            tempData[i + 8] = (byte)(tempData[i + 8] ^ ServerData[i]);
        }

        //交换数据
        for (i = 0; i < 8; i++)
        {
            OutputData[i + DecryptionLength] = tempData[i + 8];
            OutputData[i + 8 + DecryptionLength] = tempData[i];
        }

        //减去密码数据
        for (i = 0; i < 4; i++)
        {
            OutputData[i + DecryptionLength] = (byte)(OutputData[i + DecryptionLength] - PsdData[i]);
            OutputData[i + 4 + DecryptionLength] = (byte)(OutputData[i + 4 + DecryptionLength] - PsdData[i]);
            OutputData[i + 8 + DecryptionLength] = (byte)(OutputData[i + 8 + DecryptionLength] - PsdData[i]);
            OutputData[i + 12 + DecryptionLength] = (byte)(OutputData[i + 12 + DecryptionLength] - PsdData[i]);
        }
    }
}
