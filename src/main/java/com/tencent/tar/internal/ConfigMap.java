/*
 * Typed key-value store: each ConfigKey pairs a name with a Class, and get/set are generic over
 * that type. This lets callers read values without casts. Keys match by both name and type, so two
 * keys with the same name but different types are separate entries.
 */
package com.tencent.tar.internal;

import java.util.HashMap;
import java.util.Map;

public class ConfigMap {
	private Map mConfig = new HashMap();

	public <T> T get(ConfigMap.ConfigKey<T> key, T defValue) {
		// containsKey is checked instead of a null result, so a key stored with a null value
		// returns null, not defValue.
		return (T) (mConfig.containsKey(key) ? mConfig.get(key) : defValue);
	}

	public <T> void set(ConfigMap.ConfigKey<T> key, T value) {
		mConfig.put(key, value);
	}

	public static final class ConfigKey<T> {
		private final String mName;
		private final Class<T> mType;
		private final int mHash;

		public ConfigKey(String name, Class<T> type) {
			if (name == null) {
				throw new NullPointerException("Key needs a valid name");
			}
			if (type == null) {
				throw new NullPointerException("Type needs to be non-null");
			}
			this.mName = name;
			this.mType = type;
			// The hash is computed once from name and type, because both fields are final.
			this.mHash = this.mName.hashCode() ^ this.mType.hashCode();
		}

		public final String getName() {
			return mName;
		}

		public final Class<T> getType() {
			return mType;
		}

		@Override
		public final int hashCode() {
			return mHash;
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o) {
				return true;
			} else {
				// Comparing hashes first is a cheap early exit before the string and class
				// comparisons.
				return o != null && hashCode() == o.hashCode() && o instanceof ConfigKey && mName.equals(((ConfigKey) o).mName) && mType.equals(((ConfigKey) o).mType);
			}
		}
	}

}
