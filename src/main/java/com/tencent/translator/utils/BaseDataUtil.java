/*
 * Static text helpers for CJK and ASCII-letter detection, trimming, and joining alternative
 * meanings. The class also offers Java and JCE object serialization and an MD5 hex digest. The
 * checks use ASCII ranges only, so accented or full-width letters never count as English.
 */
package com.tencent.translator.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import wup.JceEncoder;

public class BaseDataUtil {
	
    private final static String TAG = "QTranslatorAndroid.BaseDataUtil";

	public static boolean isCJK(String str) {
	    // A null str throws NullPointerException. Characters are checked one UTF-16 unit at a
	    // time, so ideographs outside the three listed blocks, including surrogate-pair ones,
	    // return false.
	    int l = str.length();
	    for(int i = 0; i < l; i++) {
	        Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
	        if(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(block)
	                || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(block)
	                || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(block)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * @Description: 判断对应字符是否是英文字母
	 * @param c:要判别的字符
	 * @return ：true/false
	 */
	public static boolean isCharEnglish(char c) {
		return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
	}
	
	/**
	 * @Description: 判断对应字符是否是数字 0-9
	 * @param c:要判别的字符
	 * @return ：true/false
	 */
	public static boolean isCharNum(char c) {
		return (c >= '0' && c <= '9');
	}
	
	/**
	 * @Description: 判断字符是否是字母
	 * @param c：要判别的字符
	 * @return 判断结果	
	 */
	public static boolean isFirstCharEnglish(char c) {
		if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return true;
				
		return false;
	}
	
	/**
	 * @Description: 判断字符串的首字母是否是字母
	 * @param str：包含要判别的字符串
	 * @return 判断结果	
	 */
	public static boolean isFirstCharEnglish(String str) {
		if(str == null || str.isEmpty())
			return false;
		
		char c = str.charAt(0);
		if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return true;
				
		return false;
	}
	

	
	/**
	 * @Description: 去掉字符串中的换行符
	 * @param source：包含要处理的字符串
	 * @return ：处理好的字符串
	 */
	public static String removeHuanHang(String source) {
		if (source == null || source.isEmpty())
			return "";
		return (source.replace("\n",""));
	}
	
	/**
	 * @Description: 依次去掉字符串中的换行符、"."和"。"后判断是否为空
	 * @param source：包含要处理的字符串
	 * @return ：false:该字符串无效
	 */
	public static boolean checkTheStrValid(String source) {
		// A null source throws NullPointerException. For example, "..\n。" loses "\n", then ".",
		// then "。", leaving "", so the result is false. Any other remaining character, even a
		// space, gives true.
		String noNewline = source.replace("\n","");
		if (noNewline.isEmpty())
			return false;
		String noDot = noNewline.replace(".","");
		if (noDot.isEmpty())
			return false;
		if (noDot.replace("。","").isEmpty())
			return false;
		return true;
	}	
	
	/**
	 * @Description:  判断字符串是否都是英文
	 * @param source：包含要处理的字符串
	 * @return ：flase不是 true是都是
	 */
	public static boolean isAllCharEnglish(String source) {
		if(source == null || source.isEmpty())
			return false;
		
		// A non-letter passes only at an interior position with letters on both sides. "can't" and
		// "a b" give true; "a  b" and "abc." give false.
		for (int index = 0; index < source.length(); index ++) {	
			char c = source.charAt(index);
			
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
				continue;
			else if (index > 0 && index < (source.length() - 1)) {
				if ((isCharEnglish(source.charAt(index-1)))
						&&(isCharEnglish(source.charAt(index+1))))
					continue;
				else
					return false;
			}
			else
				return false;
		}
		
		return true;
	}

	/**
	 * Trims characters that are neither ASCII letters nor digits from both ends, so "  (abc1)!"
	 * becomes "abc1". A string with no letter or digit is returned unchanged.
	 */
	public static String getNormalStr(String source){
		if (source == null || source.isEmpty())
			return "";

		int firstPos = -1;
		for(int index = 0; index < source.length(); index++){
			char c = source.charAt(index);
			if (isCharEnglish(c) || isCharNum(c)) {
				firstPos = index;
				break;
			}
		}

		int lastPos = -1;
		for(int index = source.length() - 1; index >= 0; index--){
			char c = source.charAt(index);
			if (isCharEnglish(c) || isCharNum(c)) {
				lastPos = index;
				break;
			}
		}

		if(0 == firstPos && source.length() - 1 == lastPos)
			return source;

		if(firstPos < 0 || lastPos < 0 || firstPos > lastPos)
			return source;

		String retStr = source.substring(firstPos, lastPos+1);

		return retStr;
	}

	/*
	 *
	 * 合并字符选择中的英文选项
	 */
	public static String getChildStrBySemicolon(String source, int count) {
		if (source == null || source.isEmpty())
			return "";

		String childStr = "";
		// Pieces split on ';', '/' or the full-width '；' are joined with " / ". Any piece already
		// found as a substring of the joined text is skipped, so "ab;b;c" with count 5 gives "ab /
		// c". A count of 0 or less never matches, so all pieces are kept. The else branch runs
		// only when split leaves no pieces, e.g. ";/", which then comes back unchanged.
		String[] childArray = source.split(";|/|；");
		if (childArray != null && childArray.length > 0) {
			int insertCount = 0;
			for (int i = 0; i < childArray.length; i++) {
				if (childStr == null || -1 == childStr.indexOf(childArray[i])) {
					childStr = childStr.isEmpty()? childStr + childArray[i] : childStr + " / " + childArray[i];
					insertCount++;
					if(count == insertCount)
						return childStr;
				}
			}
		} else {
			String[] array = source.split("；");
			int insertCount = 0;
			for (int i = 0; i < array.length; i++) {
				if (childStr == null || -1 == childStr.indexOf(array[i])) {
					childStr = childStr.isEmpty() ? childStr + array[i] : childStr + " / " + array[i];
					insertCount++;
					if (count == insertCount)
						return childStr;
				}
			}
		}

		return childStr;
	}

	/**
	 * @Description: 序列化
	 * @param o: 目标对象
	 * @return ：被序列化对象转化为的byte数组
	 * @exception: 可能抛出IOException
	 */
	public static byte[] serialize(Object o) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // o and everything it references must be Serializable, or writeObject throws
        // NotSerializableException.
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);

        return bos.toByteArray();
	}

	/**
	 * @Description: 反序列化
	 * @param b: 目标byte数组
	 * @return ：被反序列化byte数组的对象
	 * @exception: 可能抛出IOException, ClassNotFoundException
	 */
	public static Object deserialize(byte[] b) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
        ObjectInputStream ois=new ObjectInputStream(bis);

        return ois.readObject();
	}

	/**
	 * @Description: 序列化JCE对象
	 * @param o: 目标对象JCE对象
	 * @return ：被序列化JCE对象转化为的byte数组
	 */
	public static <T> byte[] serializeJceStruct(T o) {
		if(o == null) {
			return null;
		}
		
		JceEncoder encoder = new JceEncoder();
        encoder.setEncoding("UTF-8");
        encoder.setVersion(1);
        encoder.prepareEncoding();

        encoder.setServiceName("serializeJceStructS");
        encoder.setFunctionName("serializeJceStructF");
        // The object is stored under the key "rsq", and deserializeJceStruct reads that same key,
        // so the two keys must stay identical.
        encoder.put("rsq", o);

        return encoder.encode();
	}

	/**
	 * @Description: 反序列化JCE对象
	 * @param b: 目标byte数组
	 * @return ：被反序列化byte数组的JCE对象
	 */
	public static <T> T deserializeJceStruct(byte[] b, T t) {
		// t acts as the template whose type the decoder fills. A null buffer or template returns
		// null.
		if(b == null || t == null) {
			return null;
		}
		
		JceEncoder decoder = new JceEncoder();
       /*
        * here, we have to set JceEncoder's charset as encoding of your Jce
        */
       decoder.setEncoding("UTF-8");

       decoder.decode(b);

       return decoder.get("rsq", t);
	}

	/**
	 * @Description: md5
	 * @param msg：待MD5的字符串
	 */ 
	public static String md5(String msg) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// The bytes use the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			messageDigest.update(msg.getBytes());
			byte msgMd5[] = messageDigest.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < msgMd5.length; i++) {
				// Masking with 0xFF turns a byte such as -1 into 255, which formats as "ff". The
				// result is 32 lowercase hex characters, or "" if MD5 is unavailable.
				sb.append(String.format("%02x", 0xFF & msgMd5[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
