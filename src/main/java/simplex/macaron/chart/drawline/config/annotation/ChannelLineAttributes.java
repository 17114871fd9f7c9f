/*
 * Reads a channel-line component's config: the element collection from its elements section, plus
 * two channel settings. The margin ratio defaults to roughly 0.1, and the anchor-magnet flag
 * defaults to true.
 */
package simplex.macaron.chart.drawline.config.annotation;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.config.ElementCollection;

public class ChannelLineAttributes extends ElementCollection {

    private double channelLineMarginRatio;
    private boolean enableChannelAnchorMagnetic;

    public ChannelLineAttributes(DrawLineContext context, ConfigReader configReader) {
        super(context, configReader);
        // The default literal is the float 0.1f widened to double. An absent key therefore yields
        // 0.10000000149011612 rather than exactly 0.1.
        setChannelLineMarginRatio(configReader.getDoubleOr("channelLineMarginRatio", 0.10000000149011612));
        // Stays true unless the config explicitly sets enableChannelAnchorMagnetic to false.
        setEnableChannelAnchorMagnetic(configReader.getBooleanOr("enableChannelAnchorMagnetic", true));
    }


    public double getChannelLineMarginRatio() {
        return channelLineMarginRatio;
    }

    public boolean isEnableChannelAnchorMagnetic() {
        return enableChannelAnchorMagnetic;
    }

    public void setChannelLineMarginRatio(double channelLineMarginRatio) {
        this.channelLineMarginRatio = channelLineMarginRatio;
    }

    public void setEnableChannelAnchorMagnetic(boolean enableChannelAnchorMagnetic) {
        this.enableChannelAnchorMagnetic = enableChannelAnchorMagnetic;
    }
}
