package contracts

// Marks the classes that serve as callbacks.
interface CallbackContract
