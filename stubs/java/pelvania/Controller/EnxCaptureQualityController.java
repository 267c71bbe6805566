package pelvania.Controller;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the EnableX SDK's capture quality controller: the largest capture size (width,
 * height, frame rate) that fits both the given width and the bandwidth in kbps.
 */
public class EnxCaptureQualityController {

    // width, height, frame rate, kbps needed
    private static final int[][] LEVELS = {
            {1280, 720, 30, 1200}, {960, 540, 30, 800}, {640, 360, 30, 500}, {480, 270, 20, 300}, {320, 180, 15, 0}};

    public List<Object> adaptOutputFormat(int width, int bps) {
        for (int[] level : LEVELS) {
            if (level[0] <= width && level[3] <= bps) {
                return Arrays.asList(level[0], level[1], level[2]);
            }
        }
        int[] last = LEVELS[LEVELS.length - 1];
        return Arrays.asList(last[0], last[1], last[2]);
    }
}
