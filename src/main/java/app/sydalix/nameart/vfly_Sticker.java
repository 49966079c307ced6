/*
 * Pairs a sticker's path with a Boolean availability flag, both set through the constructor.
 */
package app.sydalix.nameart;

public class vfly_Sticker {
    public String path;
    public Boolean avail;

    public vfly_Sticker(String path, Boolean avail) {
        this.path = path;
        this.avail = avail;
    }
}
