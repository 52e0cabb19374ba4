/*
 * Holds a dictionary-style translation result: a list of dictionary entries, each with grammatical
 * sub-entries (grambs) that carry a characteristic and a target text, plus picture-dictionary
 * category and item ids and a detail id. setAppTextTranslateRsp fills this state from the extended
 * results of a text-translate response. The getters then render that state as display strings, or
 * as JSON through getCommonJson. Most display getters branch on getSrcLanguageType(): when it is
 * non-zero they read the grambs of the first entry, and when it is zero they read the source text
 * of the entries.
 */
package com.tencent.translator.entity;

import com.tencent.translator.utils.BaseDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z0.JceInputStream;

public class WordTranslatorEntity extends MsgEntity {
	/**
	 * Null until setEntry runs. The string getters return "" when it is null, while getEntry and
	 * getDictionaryCardList hand it back unchanged.
	 */
	private ArrayList<AppDictEntry> mDictionaryCard = null;
	private String mPicDictChapterID = null;
	private String mDetailID = null;

	private AppPicDictCategory mBestMatchCategory = null;
	private String mBestMatchItemId = null;

	/**
	 * Walks every gramb of every entry and appends each non-empty characteristic and target text,
	 * each followed by two spaces. Null entries and null gramb lists are skipped. For example, one
	 * entry with a gramb ("n.", "book") gives "n.  book  ".
	 */
	public String getAllTargetString() {
		String tmpStr = "";
		if(mDictionaryCard == null) {
			return tmpStr;
		}
		for (int i=0; i<mDictionaryCard.size(); i++) {
			if(mDictionaryCard.get(i) == null || mDictionaryCard.get(i).getGrambs() == null )
				continue;
			for (int j=0; j<mDictionaryCard.get(i).getGrambs().size(); j++) {
				if (!mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic().isEmpty()) {
					tmpStr += mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic() + "  ";
				}
				if (!mDictionaryCard.get(i).getGrambs().get(j).getTargetText().isEmpty()) {
					tmpStr += mDictionaryCard.get(i).getGrambs().get(j).getTargetText() + "  ";
				}

			}

		}

		return tmpStr;
	}
	
	public String getTargetStringShowInfo() {
		String tmpStr = "";
		if(mDictionaryCard == null || mDictionaryCard.isEmpty()) {
			return tmpStr;
		}
		// A non-zero source language type joins the target texts of the first entry's grambs. Type
		// zero joins the source text of each non-null entry. Each piece gets a trailing ';', so
		// grambs "a" and "b" give "a;b;".
		if (getSrcLanguageType() != 0)
		{
			if(mDictionaryCard.get(0) == null || mDictionaryCard.get(0).getGrambs() == null ||
					mDictionaryCard.get(0).getGrambs().size() <= 0)
				return "";
			for (int i=0; i<mDictionaryCard.get(0).getGrambs().size(); i++) {
				tmpStr += mDictionaryCard.get(0).getGrambs().get(i).getTargetText() + ";";
			}
		}
		else
		{
			for (int i=0; i<mDictionaryCard.size(); i++) {
				if(mDictionaryCard.get(i) != null)
					tmpStr += mDictionaryCard.get(i).getSourceText() + ";";
			}
		}
		int span = 4;

		// The joined string goes to BaseDataUtil.getChildStrBySemicolon with a span of 4. If the
		// result then ends in '\n' and is longer than two characters, its last two characters are
		// cut.
		tmpStr = BaseDataUtil.getChildStrBySemicolon(tmpStr, span);
		if(tmpStr.charAt(tmpStr.length() -1) == '\n')
			if(tmpStr.length() > 2)
			tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
		return tmpStr;
	}

	/**
	 * Works like getTargetStringShowInfo but takes at most one item, either the first gramb or the
	 * first entry. The span passed on also differs by branch.
	 */
	public String getAllTargetStringShowInfo() {
		String tmpStr = "";
		if(mDictionaryCard == null || mDictionaryCard.isEmpty()) {
			return tmpStr;
		}
		int span = 0;
		if (getSrcLanguageType() != 0)
		{
			if(mDictionaryCard.get(0) == null || mDictionaryCard.get(0).getGrambs() == null ||
					mDictionaryCard.get(0).getGrambs().size() <= 0)
				return "";
			// Math.min(1, size) caps the loop at one gramb. The size check above makes this always
			// exactly one here.
			int loopIndex = Math.min(1, mDictionaryCard.get(0).getGrambs().size());
			for (int i=0; i<loopIndex; i++) {
				tmpStr += mDictionaryCard.get(0).getGrambs().get(i).getTargetText() + ";";
			}
			span = 4;
		}
		else
		{
			int loopIndex = Math.min(1, mDictionaryCard.size());
			for (int i=0; i<loopIndex; i++) {
				if(mDictionaryCard.get(i) != null) {
					tmpStr += mDictionaryCard.get(i).getSourceText() + ";";
					// The span counts the entries actually appended, so it ends at 1 when the
					// first entry is non-null and at 0 otherwise.
					span++;
				}
			}
		}
		tmpStr = BaseDataUtil.getChildStrBySemicolon(tmpStr, span);
		if(tmpStr.charAt(tmpStr.length() -1) == '\n')
			if(tmpStr.length() > 2)
				tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
		return tmpStr;
	}
	
	/**
	 * Reads only the gramb at the given index of the first entry. It returns "" for an empty list,
	 * null grambs, or an index at or past the end. The result is "characteristic  target  ", and
	 * either part is left out when it is empty.
	 */
	public String getPropertyAndDescription(int index) {
		String tmpStr = "";
		if(mDictionaryCard == null || mDictionaryCard.size() <= 0)
			return tmpStr;
		if(mDictionaryCard.get(0).getGrambs() == null)
			return "";
		if (index >= mDictionaryCard.get(0).getGrambs().size()) {
			return "";
		}
		if (!mDictionaryCard.get(0).getGrambs().get(index).getCharacteristic().isEmpty()) {
			tmpStr			= mDictionaryCard.get(0).getGrambs().get(index).getCharacteristic() + "  ";
		}
		if (!mDictionaryCard.get(0).getGrambs().get(index).getTargetText().isEmpty()) {
			tmpStr 			+= mDictionaryCard.get(0).getGrambs().get(index).getTargetText() + "  ";
		}
		return tmpStr;
	}
	/**
	 * In the non-zero branch, each gramb's target text goes through getChildStrBySemicolon on its
	 * own with a span of 4. It is then prefixed by its characteristic and followed by three
	 * spaces. The zero branch joins the entries' source texts, as getTargetStringShowInfo does.
	 */
	public String getTargetStringInSearch() {
		String tmpStr = "";
		if(mDictionaryCard == null || mDictionaryCard.isEmpty()) {
			return tmpStr;
		}

		if (getSrcLanguageType() != 0)
		{
			if(mDictionaryCard.get(0) == null || mDictionaryCard.get(0).getGrambs() == null ||
					mDictionaryCard.get(0).getGrambs().size() <= 0)
				return "";
			String tmp = "";
			for (int i=0; i<mDictionaryCard.get(0).getGrambs().size(); i++) {
				tmp = mDictionaryCard.get(0).getGrambs().get(i).getTargetText();
				int span = 4;
				tmp = BaseDataUtil.getChildStrBySemicolon(tmp, span);
				tmpStr +=  mDictionaryCard.get(0).getGrambs().get(i).getCharacteristic() + tmp + "   ";
			}
		}
		else
		{
			for (int i=0; i<mDictionaryCard.size(); i++) {
				if(mDictionaryCard.get(i) != null)
					tmpStr += mDictionaryCard.get(i).getSourceText() + ";";
			}
			int span = 4;
			tmpStr = BaseDataUtil.getChildStrBySemicolon(tmpStr, span);
		}
		if(tmpStr.charAt(tmpStr.length() -1) == '\n')
			if(tmpStr.length() > 2)
				tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
		return tmpStr;
	}

	/**
	 * Yields the first entry's source text only when the source language type is 0. Otherwise it
	 * yields "".
	 */
	public String getFirstTargetString() {
		String tmpStr = "";
		if (getSrcLanguageType() == 0) {
			if(mDictionaryCard != null && mDictionaryCard.size() > 0) {
				tmpStr = mDictionaryCard.get(0).getSourceText();
			}
		}
		return tmpStr;
	}	

	public String getEntrySrcText(int index) {
		String tmpStr = "";
		if(mDictionaryCard == null) {
			return tmpStr;
		}

		// Out-of-range indexes fall through and give "" instead of throwing.
		if (index >= 0 && index < mDictionaryCard.size()) {
			tmpStr = mDictionaryCard.get(index).getSourceText();
		}
		return tmpStr;
	}

	public ArrayList<AppDictEntry> getEntry() {
		return mDictionaryCard;
	}

	/**
	 * Writes a line "source pronunciation" per entry, then one line per gramb with the
	 * characteristic and target text. Unlike getMaxString, it keeps empty fields and does not skip
	 * null entries.
	 */
	public String getEntryMaxString() {
		String tmpStr = "";
		if(mDictionaryCard == null) {
			return tmpStr;
		}

		for (int i=0; i<mDictionaryCard.size(); i++) {
			tmpStr += mDictionaryCard.get(i).getSource() + " ";
			tmpStr += mDictionaryCard.get(i).getPronunciation() + "\n";
			if(mDictionaryCard.get(i).getGrambs() == null)
				continue;
			for (int j=0; j<mDictionaryCard.get(i).getGrambs().size(); j++) {
				tmpStr += mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic() + "  ";
				tmpStr += mDictionaryCard.get(i).getGrambs().get(j).getTargetText() + "  ";
				tmpStr += "\n";
			}

		}
		return tmpStr;
	}

	public int getEntrySize() {
		if(mDictionaryCard == null) {
			return 0;
		}
		return mDictionaryCard.size();
	}

	@Override
	public String getMaxString() {
		if(mDictionaryCard == null) {
			return "";
		}
		// Starts with the source-language line. The newline after an entry comes only from a
		// non-empty pronunciation, so an entry without one runs its source straight into its first
		// gramb line.
		String tmpStr = getSrcLanguage() + "\n";
		for (int i=0; i<mDictionaryCard.size(); i++) {
			if(mDictionaryCard.get(i) == null)
				continue;
			if (!mDictionaryCard.get(i).getSource().isEmpty()) {
				tmpStr += mDictionaryCard.get(i).getSource() + " ";
			}
			if (!mDictionaryCard.get(i).getPronunciation().isEmpty()) {
				tmpStr += mDictionaryCard.get(i).getPronunciation() + "\n";
			}
			if(mDictionaryCard.get(i).getGrambs() == null)
				continue;
			
			for (int j=0; j<mDictionaryCard.get(i).getGrambs().size(); j++) {
				if (!mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic().isEmpty()) {
					tmpStr += mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic() + "  ";
				}

				if (!mDictionaryCard.get(i).getGrambs().get(j).getTargetText().isEmpty()) {
					tmpStr += mDictionaryCard.get(i).getGrambs().get(j).getTargetText() + "  ";
				}
				tmpStr += "\n";
			}

		}
		return tmpStr;
	}

	/**
	 * Builds srcLang, srcText, tgtLang, an empty tgtText and type 1. "items" is added only when
	 * there is at least one entry.
	 */
	@Override
	public String getCommonJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("srcLang", mSrcLanguageType);
			object.put("srcText", mMessageSrc);
			object.put("tgtLang", mTargetLanguageType);
			object.put("tgtText", "");
			object.put("type", 1);
			JSONArray typeArray = new JSONArray();

			if((mDictionaryCard != null) && (mDictionaryCard.size() > 0)) {
				for(int i = 0; i < mDictionaryCard.size(); i++) {
					JSONObject subObject = new JSONObject();
					subObject.put("word", mDictionaryCard.get(i).sourceText);
					subObject.put("ph_AmE", mDictionaryCard.get(i).phAmE);
					subObject.put("ph_BrE", mDictionaryCard.get(i).phBrE);
					subObject.put("pronunciation", mDictionaryCard.get(i).pronunciation);
					subObject.put("provider", mDictionaryCard.get(i).dictProvider);
					// "abstracts" appears only for entries with a non-empty gramb list.
					if( (mDictionaryCard.get(i).grambs != null) && (mDictionaryCard.get(i).grambs.size() > 0) ) {
						JSONArray subArray = new JSONArray();
						for(int j = 0; j < mDictionaryCard.get(i).grambs.size(); j++) {
							JSONObject subObject2 = new JSONObject();
							String explanationsData = mDictionaryCard.get(i).grambs.get(j).targetText;
							JSONArray subArray2 = new JSONArray();

							if(explanationsData != null && !explanationsData.isEmpty()) {
								// Each gramb's targetText is split on ';' into the explanations
								// array, so "book;volume" becomes ["book","volume"]. String.split
								// drops trailing empty strings, so "a;b;" gives just two items.
								String[] result = explanationsData.split(";");
								if( (result != null) && (result.length > 0) ) {
									for (int m = 0; m < result.length; m++) {
										subArray2.put(result[m]);
									}
								}
							}

							subObject2.put("explanations", subArray2);
							subObject2.put("ps", mDictionaryCard.get(i).grambs.get(j).characteristic);
							subArray.put(subObject2);
						}
						subObject.put("abstracts", subArray);
					}
					typeArray.put(subObject);
				}
				object.put("items", typeArray);
			}

		} catch (JSONException e) {
			e.toString();
		} catch (Exception e) {
			e.toString();
		}

		// Also reached after a caught exception, in which case the JSON holds only the fields put
		// before the failure.
		return object.toString();
	}

	public ArrayList<AppDictEntry> getDictionaryCardList() {
		return mDictionaryCard;
	}

	/**
	 * A null response is ignored and the previous one is kept. Otherwise the response is stored,
	 * and bit 2 of the type bits gates the scan of extended results. Only two type names are acted
	 * on. "QB.AppExtDictEntries" sets the entries and detail id, and "QB.AppExtPicDictCategories"
	 * sets the best-match category, chapter id and item id. A later result of the same type
	 * overwrites an earlier one.
	 */
	@Override
	public void setAppTextTranslateRsp(AppTextTranslateRsp iAppTextTransReq) {
		if(iAppTextTransReq == null) {
			return;
		}
		mAppTextTranslateRsp = iAppTextTransReq;

		// bit 2 marks that extended results are present
		if((iAppTextTransReq.getTypeBits() & 2) != 0) {
			for (int i = 0; i < mAppTextTranslateRsp.getExtResults().size(); i++) {
				AbstractType structType = mAppTextTranslateRsp.getExtResults().get(i);
				if (structType.getTypeName().equals("QB.AppExtDictEntries")) {
					JceInputStream reader = new JceInputStream(structType.getData());
					// The encoding is set before readFrom so that string fields in the struct
					// bytes are read as UTF-8.
					reader.setEncoding("UTF-8");
					AppExtDictEntries dictEntry = new AppExtDictEntries();
					dictEntry.readFrom(reader);
					setEntry(dictEntry.dictEntries);
					setDetailID(dictEntry.detailId);
				}else if(structType.getTypeName().equals("QB.AppExtPicDictCategories")){
					JceInputStream reader2 = new JceInputStream(structType.getData());
					reader2.setEncoding("UTF-8");
					AppExtPicDictCategories dictCategory = new AppExtPicDictCategories();
					dictCategory.readFrom(reader2);
					setBestMatchCategory(dictCategory.bestMatchCategory);
					setPicDictChapterID(dictCategory.picDictChapterId);
					setBestMatchItemId(dictCategory.bestMatchItemId);
				}
			}
		}
	}


	public void setBestMatchCategory(AppPicDictCategory bestMatchCategory) {
		this.mBestMatchCategory = bestMatchCategory;
	}

	public AppPicDictCategory getBestMatchCategory() {
		return mBestMatchCategory;
	}

	public void setBestMatchItemId(String bestMatchItemId) {
		this.mBestMatchItemId = bestMatchItemId;
	}
	public String getBestMatchItemId(){
		return mBestMatchItemId;
	}

	public void setPicDictChapterID(String chapterID) {
		this.mPicDictChapterID = chapterID;
	}

	/**
	 * Returns the value stored by setPicDictChapterID, which setAppTextTranslateRsp fills from the
	 * category result.
	 */
	public String getChapterID() {
		return mPicDictChapterID;
	}

	/**
	 * Stores the given list itself rather than a copy. Passing null makes the string getters
	 * return "" again.
	 */
	public void setEntry(ArrayList<AppDictEntry> entries) {
		mDictionaryCard = entries;
	}

	public void setDetailID(String  id){
		this.mDetailID = id;
	}

	/**
	 * Lazily fills a null or empty id with RequestData.getDetailIdByWord(mMessageSrc) and keeps
	 * the result. The lookup repeats on later calls only while the stored value is still null or
	 * empty.
	 */
	public String getDetailID() {
		if (mDetailID == null || mDetailID.isEmpty()) {
			mDetailID = RequestData.getDetailIdByWord(mMessageSrc);
		}

		return mDetailID;
	}
}
