package ads;

/**
 * The constructor accepts an AdManager but never stores or reads it.
 */
public class AdLoaderBase2 extends n6.a_2 {
    public AdLoaderBase2(AdManager adManager){
    }
}
