/*
 * Plain data holder pairing a frame's path string with an availability flag.
 */
package app.sydalix.custom;

public class vfly_FrameModel
{
    public vfly_FrameModel(String framePath, Boolean isAvailable) {
        this.FramePath = framePath;
        this.IsAvailable = isAvailable;
    }

    public String FramePath;
    public Boolean IsAvailable;
}
