/*
 * Names an ad manager by id, from which its settings file name is derived.
 */
package keys

class ManagerKey(@JvmField val managerId: String)
