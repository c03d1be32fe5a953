package node

typealias ProcessorNode = pipeline.ProcessorNode
