package net.midezo.yasea.demo.models;

/**
 * One camera preview size offered as a stream quality. Two models with the same width and height
 * are equal, so a HashSet drops repeated sizes; models sort by height, then width, smallest first.
 */
public class ResulationModel implements Comparable<ResulationModel> {
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int compareTo(ResulationModel other) {
        if (height != other.height) {
            // Compares instead of subtracting, so extreme values cannot overflow. 640x480 sorts
            // before 1280x720.
            return height < other.height ? -1 : 1;
        }
        return width < other.width ? -1 : (width == other.width ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        // Null and objects of other types are never equal.
        if (!(o instanceof ResulationModel)) {
            return false;
        }
        ResulationModel other = (ResulationModel) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Equal sizes give equal hashes, as equals requires. For 1280x720: 31*1280+720 = 40400.
        return 31 * width + height;
    }
}
