// Stand-in for the 至讯 wall SDK's JifenPackage, an element of WallManager's points packages.
package com.priroren.adwall;

class JifenPackage {
}
