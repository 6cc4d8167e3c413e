// Stand-in for the Matter (CHIP) SDK (not served): ChipClusters, plain cluster types.
package chip.devicecontroller;

public class ChipClusters {
    public static class OnOffCluster {
    }

    public static class LevelControlCluster {
    }

    public static class ColorControlCluster {
    }
}
