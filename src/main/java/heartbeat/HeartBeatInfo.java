/*
 * Declares the four heartbeat levels, each carrying a fixed int, and the query for a tag's level.
 * HeartBeatController implements it and returns only NONE or GLOBAL.
 */
package heartbeat;

import androidx.annotation.NonNull;

public interface HeartBeatInfo {
    public enum HeartBeatCode {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        HeartBeatCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 返回此设备上心跳的状态码。
     * @param heartBeatTag 心跳标签。
     */
    @NonNull
    HeartBeatCode getHeartBeatCode(@NonNull String heartBeatTag);
}
