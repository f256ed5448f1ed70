// Stand-in for the JPush SDK's TagAliasCallback (not served; the Maven artifact
// io.github.jpush:jiguang-sdk is JPush's server REST client and holds no cn.jpush.android.api).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 on success; alias and tags are those now set for this device. */
    void gotResult(int code, String alias, Set<String> tags);
}
