// Stand-in for the host platform's CommonParam: a map of parameters.
package kd.bos.kdtx.common;

import java.util.HashMap;

public class CommonParam extends HashMap<String, Object> implements Param {
}
