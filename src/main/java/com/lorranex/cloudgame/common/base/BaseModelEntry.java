package com.lorranex.cloudgame.common.base;

import java.io.Serializable;

/**
 * Base of the SDK's data models.
 */
public class BaseModelEntry implements Serializable {
}
