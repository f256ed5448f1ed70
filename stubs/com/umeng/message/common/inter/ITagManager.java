// Stand-in for Umeng push's ITagManager (served as com.umeng.umsdk:push 6.0.1, whose classes fail
// bytecode verification under Robolectric: VerifyError "Expecting a stackmap frame" on loading
// PushAgent, UMessage, UmengNotificationClickHandler and UmengNotifyClickActivity). Only its
// Result is used: the outcome of a tag operation.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        /** "ok" or "fail". */
        public String status;
        /** How many more tags may be added. */
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "status:" + status + ", remain:" + remain;
        }
    }
}
