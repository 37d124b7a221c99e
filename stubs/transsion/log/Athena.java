/*
 * Stand-in for the device's log service, transsion.log.Athena, which this machine lacks. It has
 * the static methods that com.transsion.trancare.Athena looks up by name, keeps what they are
 * handed, and answers from the tids and the user-experience agreement that a test sets.
 */
package transsion.log;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Athena {
    /** One log call as it arrived: the tid as passed (Integer or Long), and what came with it. */
    public static final class Entry {
        public final Object tid;
        public final String tag;
        public final Integer version;
        public final Bundle data;
        public final ArrayList<Bundle> dataList;
        public final Bundle extra;

        Entry(Object tid, String tag, Integer version, Bundle data, ArrayList<Bundle> dataList, Bundle extra) {
            this.tid = tid;
            this.tag = tag;
            this.version = version;
            this.data = data;
            this.dataList = dataList;
            this.extra = extra;
        }
    }

    /** Every log call, in order. */
    public static final List<Entry> LOGGED = new ArrayList<>();
    /** The tids of every appRequest, in order. */
    public static final List<Integer> REQUESTS = new ArrayList<>();
    /** The tids that may be uploaded; empty until a test adds some. */
    public static final Set<Long> ENABLED_TIDS = new HashSet<>();
    /** Whether the user agreed to the user-experience programme; off until a test sets it. */
    public static boolean sUserExperience;

    private Athena() {
    }

    public static void log(int tid, String tag, int version, Bundle data) {
        LOGGED.add(new Entry(tid, tag, version, data, null, null));
    }

    public static void log(long tid, String tag, int version, Bundle data) {
        LOGGED.add(new Entry(tid, tag, version, data, null, null));
    }

    public static void log(int tid, String tag, int version, ArrayList<Bundle> dataList, Bundle extra) {
        LOGGED.add(new Entry(tid, tag, version, null, dataList, extra));
    }

    public static void log(long tid, String tag, int version, ArrayList<Bundle> dataList, Bundle extra) {
        LOGGED.add(new Entry(tid, tag, version, null, dataList, extra));
    }

    public static void log(int tid, String tag) {
        LOGGED.add(new Entry(tid, tag, null, null, null, null));
    }

    public static void log(long tid, String tag) {
        LOGGED.add(new Entry(tid, tag, null, null, null, null));
    }

    public static boolean isEnable(int tid) {
        return isEnable((long) tid);
    }

    public static boolean isEnable(long tid) {
        return sUserExperience && isEnableWithoutUserExp(tid);
    }

    public static boolean isEnableWithoutUserExp(int tid) {
        return isEnableWithoutUserExp((long) tid);
    }

    public static boolean isEnableWithoutUserExp(long tid) {
        return ENABLED_TIDS.contains(tid);
    }

    public static void appRequest(int tid) {
        REQUESTS.add(tid);
    }
}
