# puff over an opened chest
texture /DO/cloud.png
size 1.5 1.5
scale 0.6 2
count 10
emit 0
life 700
speed 1 3
angle -180 180
gravity 0
fade 0 700
