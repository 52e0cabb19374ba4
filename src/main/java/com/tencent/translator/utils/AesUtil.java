/*
 * Encrypts and decrypts strings with AES in CBC mode, using Base64 text for the ciphertext. The
 * key string's bytes are used directly as the AES key. The IV is either the fixed class constant
 * or a caller-supplied offset string. Encrypt methods throw the cipher's checked exceptions, while
 * decrypt methods turn any failure into null.
 */
package com.tencent.translator.utils;

import codec.Base64Decoder;
import codec.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	/**
	 * Fixed IV used by the two-argument encrypt and by decrypt(key, sSrc). AES-CBC rejects IVs
	 * that are not 16 bytes in cipher.init, so the byte length of this string must stay 16.
	 */
	private final static String ivParameter = "IV_PLACEHOLDER16";
	private static AesUtil instance = null;
	/**
	 * Only the three-argument decrypt is an instance method; everything else is static and needs
	 * no instance.
	 */
	public static AesUtil getInstance() {
		if (instance == null) {
			instance = new AesUtil();
		}
		return instance;
	}
	
	private AesUtil() {
	}
	
	//加密
	public static String encrypt(String sSrc, String key) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");  //"算法/模式/补码方式"
        // The key bytes come from the platform default charset and must total 16, 24 or 32 bytes,
        // or init throws InvalidKeyException.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        Base64Encoder baseEncoder = new Base64Encoder();
        String strEncrypt = baseEncoder.encode(encrypted);
        // 把回车换行去掉
        strEncrypt=strEncrypt.replaceAll("\r|\n", "");
        return strEncrypt;
    }
	
	public static String encrypt(String sSrc, String key, String offset) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
        // A null key, or a key whose length is not exactly 16 characters, returns null instead of
        // throwing. The check counts characters, not bytes.
        if (key == null) {
            return null;
        }

        if (key.length() != 16) {
            return null;
        }

	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] raw = key.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        // The offset serves as the IV, so its bytes must also number 16.
        IvParameterSpec iv = new IvParameterSpec(offset.getBytes());//使用CBC模式，需要一个向量iv

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        Base64Encoder baseEncoder = new Base64Encoder();

        String strEncrypt = baseEncoder.encode(encrypted);

        // 把回车换行去掉
        strEncrypt=strEncrypt.replaceAll("\r|\n", "");
        return strEncrypt;
    }
	
	//解密
	public String decrypt(String sSrc, String key, String offset) { 
		// The ciphertext comes first here. Any failure, such as bad Base64, a wrong key, a bad IV
		// length or bad padding, returns null.
		try {
			byte[] raw = key.getBytes("ASCII");
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	        IvParameterSpec iv = new IvParameterSpec(offset.getBytes());
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

	        Base64Decoder baseDecoder = new Base64Decoder();
	        byte[] encrypted1 = baseDecoder.decode(sSrc);//先用base64解码
	        byte[] original = cipher.doFinal(encrypted1);
	        String originalString = new String(original,"utf-8");
	        return originalString;
        } 
		catch (Exception e) {
            return null;
        }
    }
	/**
	 * The argument order is key first, then ciphertext, which is the reverse of the instance
	 * decrypt.
	 */
	public static String decrypt(String key, String sSrc) { 
		try {
			byte[] raw = key.getBytes("ASCII");
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

	        Base64Decoder baseDecoder = new Base64Decoder();
	        byte[] encrypted1 = baseDecoder.decode(sSrc);//先用base64解码
	        byte[] original = cipher.doFinal(encrypted1);
	        String originalString = new String(original,"utf-8");
	        return originalString;
        } 
		catch (Exception e) {
            return null;
        }
    }
}
