/*
 * Holds one base address string as a public instance field.
 */
package WelraLor;

public class Constatnt {

    public String mainurl = "https://api.learn2crack.com/android/jsonandroid/";

}
