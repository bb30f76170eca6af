// Stand-in for the PollFish survey service's positions: the one the app uses.
package com.pollfish.constants;

public enum Position { MIDDLE_RIGHT }
