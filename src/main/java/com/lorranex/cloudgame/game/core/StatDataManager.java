/*
 * Keeps one shared set of playback counters that network and decoder threads update, and that
 * stat() samples and partly resets on each call.
 */
package com.lorranex.cloudgame.game.core;

public class StatDataManager {
    static StatDataManager instance;

    private StatDataManager() {
    }

    public static synchronized StatDataManager getInstance() {
        if (instance == null) {
            instance = new StatDataManager();
        }
        return instance;
    }

    public StatData data = new StatData();

    public static class StatData {
        public long bytes = 0;
        public int delay = 0;

        public int recieveFrames = 0;
        public int renderFrames = 0;

        public void reset() {
            bytes = 0;
            delay = 0;
            recieveFrames = 0;
            renderFrames = 0;
        }
    }

    public synchronized void addBytes(int count) {
        data.bytes += count;
    }

    public synchronized ShowData stat() {
        ShowData show = new ShowData();
        StatData data = this.data;
        show.delay = data.delay;
        show.fps = data.renderFrames;

        // Integer division happens before the float conversion, so 5000 bytes gives 4 KB. Anything
        // under 1024 bytes is shown as 1, never 0.
        float flow = data.bytes / 1024L;
        show.flowrate = (int) ((flow < 1.0F) ? 1.0F : flow);

        // 清空统计数据
        data.bytes = 0;
        data.renderFrames = 0;

        return show;
    }

    public static class ShowData {
        public int flowrate = 0;
        public String unit = "KB";
        public int delay = 0;
        public int fps = 0;
    }
}
