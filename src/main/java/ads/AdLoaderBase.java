package ads;

/**
 * The constructor takes an AdManager but neither stores nor uses it.
 */
public class AdLoaderBase extends n6.a_2 {
    public AdLoaderBase(AdManager adManager){
    }
}
