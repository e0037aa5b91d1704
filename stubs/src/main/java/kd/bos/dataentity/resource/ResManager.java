// Stand-in for the platform's resource lookup: gives the text that it is handed.
package kd.bos.dataentity.resource;

public final class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String key, String project) {
        return text;
    }

}
