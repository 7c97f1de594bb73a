package com.lorranex.cloudgame.common.aroute;

import java.io.Serializable;

/**
 * Base of the models handed to a route as a Serializable extra.
 */
public class ComArouteBaseModle implements Serializable {
}
