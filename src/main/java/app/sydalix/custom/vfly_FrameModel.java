package app.sydalix.custom;

/**
 * Path and availability for one frame. IsAvailable is boxed and may be null.
 */
public class vfly_FrameModel
{
    public vfly_FrameModel(String str, Boolean bool) {
        this.FramePath = str;
        this.IsAvailable = bool;
    }

    public String FramePath;
    public Boolean IsAvailable;
}
