placeholder model: the TensorFlow stand-in passes its input through
